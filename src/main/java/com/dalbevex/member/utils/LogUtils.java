/*
 * Logs info lines under one fixed tag; the "" + msg turns a null message into "null".
 */
package com.dalbevex.member.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "member";

    public static void logi(String msg) {
        Log.i(TAG, "" + msg);
    }
}
