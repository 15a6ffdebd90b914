/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into "null", and the
 * one-argument e logs under the fixed tag.
 */
package com.garbetix.vision.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "vision";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
