/*
 * Thin wrappers over android.util.Log. loge and both e overloads log at error level and logv at
 * verbose level. The one-argument e uses the fixed tag "beginner".
 */
package com.exam.beginner.utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "beginner";

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
