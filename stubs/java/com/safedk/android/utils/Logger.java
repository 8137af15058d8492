package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for the SafeDK logger that the app's start-activity wrappers call: it writes each line
 * to the Android log.
 */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
