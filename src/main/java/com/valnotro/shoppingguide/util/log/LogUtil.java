/*
 * Thin wrappers over android.util.Log, writing info or debug lines under the fixed tag "LogUtil",
 * or info lines under a tag the caller gives.
 */
package com.valnotro.shoppingguide.util.log;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
