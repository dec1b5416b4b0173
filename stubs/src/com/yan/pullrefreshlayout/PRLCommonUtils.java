// Stand-in for the yan PullRefreshLayout library (not served by any registry): unit helper.
package com.yan.pullrefreshlayout;

import android.content.Context;

public class PRLCommonUtils {
    public static int dipToPx(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
