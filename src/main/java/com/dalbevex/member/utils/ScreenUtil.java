/*
 * Reads screen measurements in pixels from the context's resources and theme. Both values follow
 * the context's current configuration, so the width changes on rotation.
 */
package com.dalbevex.member.utils;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The theme's action bar height in px, or 0 if the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's dimension to whole pixels for this display.
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
