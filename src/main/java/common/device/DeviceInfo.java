/*
 * Static accessors for the running app's label, package name and version, the top activity, and a
 * preference write. All of them reach the platform through App.getInstance, so they need
 * App.onCreate to have run.
 */
package common.device;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melnelin.qcf.mjhz.application.App;

import common.utils.SpUtils;

/**
 * Facts about the installed app and the activity on top.
 */
public class DeviceInfo {

    /**
     * The activity last resumed, until it is destroyed; App sets it from its activity lifecycle
     * callbacks (null when none).
     */
    public static Activity topActivity;

    public static Activity getTopActivity() {
        return topActivity;
    }

    public static String getAppName() {
        App app = App.getInstance();
        // The label comes from the manifest's application entry, resolved through the package
        // manager.
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public static String getPackageName() {
        return App.getInstance().getPackageName();
    }

    /**
     * Asked afresh on every call, with flags 0, so only the basic package fields are filled.
     */
    private static PackageInfo packageInfo() {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode() {
        // Reads the int versionCode field only.
        return packageInfo().versionCode;
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    /**
     * Keeps a device value (such as the OAID, "oaid_") in the app's preferences.
     */
    public static void putString(String key, String value) {
        SpUtils.putString(key, value);
    }
}
