// Stand-in for the vendor app SDK's preference helper (not served here): its own SharedPreferences file.
package com.bafenyi.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static SharedPreferences sp;

    // Called by BFYConfig.init.
    public static void init(Context context) {
        sp = context.getSharedPreferences("bfy_sdk", Context.MODE_PRIVATE);
    }

    public static void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }
}
