/*
 * Reads this app's own version name from the package manager.
 */
package com.dalbevex.member.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The app's versionName from the package manager, or "" if it can't be read.
     */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName also becomes "", so callers never receive null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Gives the same result for an Activity caller by delegating.
     */
    public static String getAppVersionName(Activity activity) {
        return getVerName(activity);
    }
}
