/*
 * Sets the colour, transparency and icon shade of an Activity's status bar, branching by API
 * level. Colour needs Lollipop and dark icons need Marshmallow; older versions fall back to a
 * translucent bar or do nothing. The flag methods read the decor view's current system UI flags
 * and OR new ones in, so calls combine without undoing each other. The one exception is
 * setDarkIcons, which clears the light-bar bit when light icons are asked for.
 */
package com.dalbevex.member.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Content is drawn under a transparent status bar.
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag has to be cleared because it overrides setStatusBarColor; the
            // layout flags below are what let content reach under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only when the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Before Lollipop, only the translucent flag is available, so the bar is dimmed rather
            // than fully clear.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // Below Lollipop, this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorResId));
        }
    }

    public static int getStatusBarHeight(Context context) {
        // The height is looked up by name in the framework resources; the result is 0 when the
        // device has no such dimension.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Dark status bar icons (for light backgrounds).
     */
    public static void setStatusBarLightMode(Activity activity) {
        setDarkIcons(activity.getWindow(), true);
    }

    /**
     * Status bar of the given colour with dark or light icons; with fullScreen the content is also
     * drawn under it. Returns false when the window can't be changed.
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean fullScreen, boolean dark, int colorResId) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
        View decor = window.getDecorView();
        if (fullScreen) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(window.getContext(), colorResId));
        setDarkIcons(window, dark);
        return true;
    }

    private static void setDarkIcons(Window window, boolean dark) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so earlier versions keep light
        // icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // For example, dark=false clears only the light-bar bit and keeps any fullscreen layout
        // bits set earlier.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
