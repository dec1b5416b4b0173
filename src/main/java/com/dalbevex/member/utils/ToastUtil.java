/*
 * Shows short toasts, ignoring a null context or message, and logs info lines under a tag the
 * caller chooses.
 */
package com.dalbevex.member.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(String msg, Context context) {
        if (context == null || msg == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, "" + msg);
    }
}
