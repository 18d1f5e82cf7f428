package com.ym.sdk.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Debug mode: the splash skips the channel mutual-exclusion check.
     */
    public static boolean isDebug = false;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
