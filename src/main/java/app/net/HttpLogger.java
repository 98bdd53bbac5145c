/*
 * OkHttp logging sink that writes each message to the Android debug log under the tag zcb,
 * prefixed with OkHttp====Message:. The holder passed to the constructor is not kept.
 */
package app.net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {

    public HttpLogger(HttpClientHolder holder) {
    }

    @Override
    public void log(String message) {
        Log.d("zcb", "OkHttp====Message:" + message);
    }
}
