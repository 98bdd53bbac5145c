/*
 * Callback contract with one no-argument method, onRewardSuccessShow, that implementers use to
 * react to that event.
 */
package app.receiver;

public interface RewardCallback {
    void onRewardSuccessShow();
}
