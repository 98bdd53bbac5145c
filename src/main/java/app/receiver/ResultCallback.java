/*
 * Callback contract with one method for a single string result and one for a list of strings.
 */
package app.receiver;

import java.util.List;

public interface ResultCallback {

    void onStringResult(String ad);

    void onListResult(List<String> list);
}
