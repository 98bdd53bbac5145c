/*
 * Routes app launch through a fixed wait, SDK readiness, the remote params and an optional splash
 * ad, then leaves for the first-run screen or home. initData posts StartTask after one second.
 * StartTask polls App.oaidReady every 100 ms and sends the timestamp request. It then either runs
 * AdStep at once or sets pendingAdShow so that ParamsListener.proceed runs it later. AdStep skips
 * the ad when DateUtils.isAdFree and otherwise hands a SplashHandler to the ad SDK. paramsReady
 * and pendingAdShow are the state shared with AuditCheckListener, and every path ends in
 * navigateIfReady.
 */
package com.melnelin.qcf.mjhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.application.App;
import com.melnelin.qcf.mjhz.base.BaseActivity;

import app.util.AuditCheckListener;
import app.util.DateUtils;
import app.util.SplashAdAdapter;
import app.util.SplashCallback;
import common.utils.SpUtils;

/**
 * Launcher. After 1 s StartTask waits for BFYConfig's init, asks for the remote params, then shows
 * the splash ad; its skip (or no ad) goes on through navigateIfReady.
 */
public class SplashActivity extends BaseActivity {
    // The params have arrived (set by AuditCheckListener).
    public boolean paramsReady;
    // StartTask is waiting for the params; AuditCheckListener then calls ParamsListener.proceed.
    public boolean pendingAdShow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // new Handler() binds to the calling thread's looper, here the main thread, so StartTask
        // and everything it starts run on the UI thread.
        new Handler().postDelayed(new StartTask(this), 1000);
    }

    @Override
    public void initAnylayerShow() {

    }

    /**
     * First run (no cycle data stored) asks for it in MyStatusActivity, otherwise HomeActivity.
     * Nothing happens once the splash is finishing (e.g. left with back).
     */
    public static void navigateIfReady(SplashActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        // Only the stored lastDate is checked: an empty string, including a key never written,
        // counts as a first run.
        boolean firstRun = TextUtils.isEmpty(SpUtils.getString("lastDate", ""));
        activity.startActivity(new Intent(activity, firstRun ? MyStatusActivity.class : HomeActivity.class));
        // Finishing the splash keeps back from returning to it.
        activity.finish();
    }

    public static class ParamsListener implements DateUtils.ParamsCallback {
        public final SplashActivity activity;

        public ParamsListener(SplashActivity activity) {
            this.activity = activity;
        }

        // The params came after StartTask asked for the ad: show it now.
        public void proceed() {
            activity.pendingAdShow = false;
            // The new StartTask only carries the activity into AdStep. Its run is not called, so
            // neither the oaid wait nor the timestamp request happens again.
            new StartTask.AdStep(new StartTask(activity)).run();
        }
    }

    public static class StartTask implements Runnable {
        public final SplashActivity activity;

        public StartTask(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // BFYConfig (and the SDK's preferences) are set up by a post from App; wait for it.
            if (!App.getInstance().oaidReady) {
                // Re-posts itself every 100 ms with no limit, so the splash stays until App's init
                // sets oaidReady.
                new Handler().postDelayed(this, 100);
                return;
            }
            // isAudit defaults to true when it was never stored.
            BFYRequest.getTimeStamp(new AuditCheckListener(new ParamsListener(activity), PreferenceUtil.getBoolean("isAudit", true)));
            if (activity.paramsReady) {
                new AdStep(this).run();
            } else {
                activity.pendingAdShow = true;
            }
        }

        public static class AdStep implements Runnable {
            public final StartTask task;

            public AdStep(StartTask task) {
                this.task = task;
            }

            @Override
            public void run() {
                SplashActivity activity = task.activity;
                if (DateUtils.isAdFree()) {
                    navigateIfReady(activity);
                    return;
                }
                // An empty adJson is passed when the remote params lack that key.
                BFYAdMethod.showSplashAd(activity, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""),
                        new SplashAdAdapter(new SplashHandler(this)));
            }

            /** Reached by SplashAdAdapter.skipNextPager through step.task.activity. */
            public static class SplashHandler implements SplashCallback {
                public final AdStep step;

                public SplashHandler(AdStep step) {
                    this.step = step;
                }
            }
        }
    }
}
