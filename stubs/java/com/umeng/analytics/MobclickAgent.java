/*
 * Stand-in for Umeng's analytics agent (not served here): each call is written to the log.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void enableEncrypt(boolean enable) {
        Log.i(TAG, "enableEncrypt " + enable);
    }

    public static void onPageStart(String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "onEvent " + event);
    }
}
