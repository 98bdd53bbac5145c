/*
 * Process-wide setup: publishes the application instance, starts the LitePal database, tracks the
 * top activity for DeviceInfo and starts the OAID lookup that ends in BFYConfig's init. Other code
 * reads instance and oaidReady (SplashActivity polls oaidReady), so getInstance returns null until
 * onCreate has run.
 */
package com.melnelin.qcf.mjhz.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.init.AppInitCallback;
import app.util.OaidHelper;
import common.device.DeviceInfo;

import org.litepal.LitePal;

public class App extends Application {
    public static App instance;
    // Set by HomeActivity: a newer version is offered (the update icon shows).
    public static boolean hasNewVersion;
    // Set when the home banner is closed; it stays hidden for the rest of the process.
    public static boolean isBannerClosed;
    // The OAID BFYConfig is initialised with, and whether that init has run (AppInitCallback).
    public String deviceIds;
    public boolean oaidReady;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so code reached from the calls below can use
        // getInstance.
        instance = this;
        // LitePal is set up before any bean is saved or queried.
        LitePal.initialize(this);
        // DeviceInfo.getTopActivity: the activity last resumed, until it is destroyed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DeviceInfo.topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears the reference only when the destroyed activity is still the one recorded;
                // an activity resumed later is kept.
                if (DeviceInfo.topActivity == activity) {
                    DeviceInfo.topActivity = null;
                }
            }
        });
        // BFYConfig is initialised when the OAID lookup ends (AppInitCallback sets oaidReady).
        OaidHelper.getDeviceIds(new AppInitCallback(this));
    }
}
