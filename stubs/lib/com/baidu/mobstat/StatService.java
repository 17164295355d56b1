package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu Mobile Statistics: the served jar (mtj-sdk-circle) fails the JVM's bytecode
 * verifier, and an analytics service is not rebuilt. It logs the pages the app reports.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void autoTrace(Context context, boolean autoTrace, boolean autoTraceWebView) {
        Log.d(TAG, "autoTrace " + autoTrace);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}
