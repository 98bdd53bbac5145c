// Stand-in for the vendor app SDK's config (not served here): no remote params, defaults returned.
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

public class BFYConfig {
    private static final Map<String, String> params = new HashMap<>();
    private static String versionCode = "0";

    public static void init(String appName, String packageName, String appId, String appSecret, String versionName,
                            String versionCode, String channel, String deviceId, Application app) {
        BFYConfig.versionCode = versionCode;
        PreferenceUtil.init(app);
    }

    // Value of a remote param; none are fetched here, so def unless a test set one.
    public static String getOtherParamsForKey(String key, String def) {
        String v = params.get(key);
        return v != null ? v : def;
    }

    // Sets (or with null clears) a remote param, e.g. from a test.
    public static void setOtherParams(String key, String value) {
        params.put(key, value);
    }

    // No ad server here.
    public static String getAdServer() {
        return "";
    }

    // Params were never fetched.
    public static String getLastUpdateTime() {
        return "0";
    }

    // The installed version code: no newer version is offered.
    public static String getUpdateVersion() {
        return versionCode;
    }
}
