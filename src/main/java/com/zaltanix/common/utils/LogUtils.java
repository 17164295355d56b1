/*
 * Writes debug messages to logcat under one fixed tag; a null message is logged as "null".
 */
package com.zaltanix.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "fishingboats";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
