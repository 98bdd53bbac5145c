/*
 * A bound service that keeps a screen and home-key broadcast receiver registered. onCreate builds
 * ScreenStateMonitor, sets its listener and registers its receiver, and onDestroy unregisters it.
 */
package com.melnelin.qcf.mjhz.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import app.receiver.ScreenStateMonitor;

/**
 * Bound by HomeActivity. While bound, ScreenStateMonitor's receiver gets screen on/off, unlock and
 * system-dialog (home key) broadcasts; the listener being set turns the home-key lock on.
 */
public class PwdService extends Service {
    public ScreenStateMonitor screenStateMonitor;

    @Override
    public void onCreate() {
        super.onCreate();
        screenStateMonitor = new ScreenStateMonitor(this);
        screenStateMonitor.listener = new ScreenStateMonitor.ScreenListener() {
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Screen on/off broadcasts are delivered only to receivers registered in code, as here.
        registerReceiver(screenStateMonitor.receiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder has no methods; binding only keeps the service alive for HomeActivity.
        return new Binder();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(screenStateMonitor.receiver);
        super.onDestroy();
    }
}
