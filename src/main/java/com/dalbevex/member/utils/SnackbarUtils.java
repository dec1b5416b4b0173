/*
 * Builds a long-duration Snackbar on the given view without showing it; the caller must call
 * show().
 */
package com.dalbevex.member.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtils {

    public static Snackbar Long(View view, String msg) {
        return Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
    }
}
