/*
 * success uses Toast.LENGTH_SHORT and error uses Toast.LENGTH_LONG; both return a plain Toast that
 * is not yet shown.
 */
package com.dalbevex.member.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short success / error toasts; the caller calls show().
 */
public class Toasty {

    public static Toast success(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, String msg) {
        return Toast.makeText(context, msg, Toast.LENGTH_LONG);
    }
}
