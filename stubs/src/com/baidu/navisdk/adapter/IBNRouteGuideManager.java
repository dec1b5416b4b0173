// Stand-in for the Baidu navigation SDK (not served by any registry): the guide screen is an empty
// view; back or a forced quit ends the guide through the listener.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

public class IBNRouteGuideManager {
    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    private OnNavigationListener listener;
    private BNRoutePlanNode endNode;

    IBNRouteGuideManager() {
    }

    public View onCreate(Activity activity, OnNavigationListener listener, Object config, Bundle extras) {
        this.listener = listener;
        return new FrameLayout(activity);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy(boolean arg) {
        listener = null;
    }

    public void onBackPressed(boolean arg0, boolean arg1) {
        forceQuitNaviWithoutDialog();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void forceQuitNaviWithoutDialog() {
        if (listener != null) {
            listener.onNaviGuideEnd();
        }
    }

    public void resetEndNodeInNavi(BNRoutePlanNode node) {
        endNode = node;
    }
}
