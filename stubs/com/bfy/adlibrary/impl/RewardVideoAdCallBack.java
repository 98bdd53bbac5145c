// Stand-in for the vendor ad SDK's reward video callback (not served here).
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onGetReward(boolean verified, int amount, String name, int errorId, String errorMsg);

    void onErrorRewardVideo(boolean adFlag, String errorMsg, int errorId, boolean loaded);

    void onCloseRewardVideo(boolean completed);

    void onShowRewardVideo(boolean adFlag);
}
