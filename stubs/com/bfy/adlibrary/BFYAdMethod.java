// Stand-in for the vendor ad SDK (not served here): no ad ever fills, so each call reports the
// error on the main thread (the splash then skips on).
package com.bfy.adlibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bfy.adlibrary.impl.FullScreenVideoAdCallBack;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {
    private static final String NO_FILL = "no ad fill";
    private static final int NO_FILL_ID = -1;

    public static void showRewardVideoAd(Activity activity, boolean isReward, String adServer, String adJson, RewardVideoAdCallBack cb) {
        post(() -> cb.onErrorRewardVideo(false, NO_FILL, NO_FILL_ID, false));
    }

    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson, FullScreenVideoAdCallBack cb) {
        post(() -> cb.onErrorFullScreenVideo(false, NO_FILL, NO_FILL_ID));
    }

    public static void showSplashAd(Activity activity, String adServer, String adJson, SplashAdCallBack cb) {
        post(() -> {
            cb.OnError(false, NO_FILL, NO_FILL_ID);
            cb.skipNextPager();
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
