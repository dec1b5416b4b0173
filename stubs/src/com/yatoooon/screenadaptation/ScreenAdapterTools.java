// Stand-in for yatoooon ScreenAdaptation (not served by any registry). The layouts in this tree are sized
// in dp/sp already, so views keep the sizes they were laid out with: reset only records the screen
// metrics of the given context, and loadView leaves the view as it is.
package com.yatoooon.screenadaptation;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenAdapterTools {

    private static final ScreenAdapterTools INSTANCE = new ScreenAdapterTools();

    private DisplayMetrics displayMetrics;

    public static ScreenAdapterTools getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.reset(context);
    }

    public void reset(Context context) {
        displayMetrics = context.getResources().getDisplayMetrics();
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public void loadView(View view) {
    }
}
