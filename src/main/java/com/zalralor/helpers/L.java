/*
 * Thin wrappers over android.util.Log that pass the tag, message and throwable through unchanged.
 */
package com.zalralor.helpers;

import android.util.Log;

/**
 * Log shortcuts.
 */
public class L {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
