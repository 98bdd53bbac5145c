// Stand-in for the vendor ad SDK's splash callback (not served here).
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void OnClick();

    void OnError(boolean splashAdFlag, String errorMsg, int errorId);

    void OnShow(boolean splashAdFlag);

    void skipNextPager();
}
