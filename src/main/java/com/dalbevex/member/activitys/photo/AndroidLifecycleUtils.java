/*
 * Helper that decides whether an image may still be loaded into views that belong to a given
 * context.
 */
package com.dalbevex.member.activitys.photo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class AndroidLifecycleUtils {

    /**
     * False when the context is (or wraps) an Activity that is finishing or destroyed, since Glide
     * refuses loads for those.
     */
    public static boolean canLoadImage(Context context) {
        if (context == null) return false;
        // Unwraps ContextWrapper layers until an Activity turns up. It stops on a null base, or on
        // a wrapper whose base is itself, which would otherwise loop forever.
        while (!(context instanceof Activity) && context instanceof ContextWrapper
                && ((ContextWrapper) context).getBaseContext() != null
                && ((ContextWrapper) context).getBaseContext() != context) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed needs API level 17 or higher.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Application and other non-Activity contexts have no lifecycle that can end, so loading
        // is allowed.
        return true;
    }
}
