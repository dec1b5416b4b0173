// Stand-in for the Baidu navigation SDK (not served by any registry): route planning answers the
// caller's Handler with start (1000), then success (1002) and "enter navigation" (8000), or failure
// (1003) when fewer than two nodes are given. No route is computed.
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public class IBNRoutePlanManager {
    private static final int MSG_ROUTE_PLAN_START = 1000;
    private static final int MSG_ROUTE_PLAN_SUCCESS = 1002;
    private static final int MSG_ROUTE_PLAN_FAILED = 1003;
    private static final int MSG_ROUTE_PLAN_TO_NAVI = 8000;

    IBNRoutePlanManager() {
    }

    public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
        handler.sendEmptyMessage(MSG_ROUTE_PLAN_START);
        if (nodes == null || nodes.size() < 2) {
            handler.sendEmptyMessage(MSG_ROUTE_PLAN_FAILED);
            return;
        }
        handler.sendEmptyMessage(MSG_ROUTE_PLAN_SUCCESS);
        handler.sendEmptyMessage(MSG_ROUTE_PLAN_TO_NAVI);
    }

    /** Drops the messages still pending for this handler. */
    public void removeRequestByHandler(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }
}
