/*
 * Replaces CrashReport's static initCrashReport with an empty body wherever a Robolectric config
 * lists this shadow, so app start runs without that setup.
 */
package com.melnelin.qcf.mjhz;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps Bugly, a crash-report service, off the network in tests: its start does nothing here. */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug) {
    }
}
