/*
 * Thin wrappers over android.util.Log that put every line under the tag "AlriTraSDK". The
 * two-argument i keeps that tag and puts its own tag in front of the message.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

/**
 * The SDK's log: android.util.Log under one tag.
 */
public class SDKLog {
    private static final String TAG = "AlriTraSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // e.g. i("pay", "ok") logs "pay: ok" under AlriTraSDK.
        Log.i(TAG, tag + ": " + msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
