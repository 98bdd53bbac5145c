// Stand-in for the vendor ad SDK's full-screen video callback (not served here).
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallBack {
    void onErrorFullScreenVideo(boolean adFlag, String errorMsg, int errorId);
}
