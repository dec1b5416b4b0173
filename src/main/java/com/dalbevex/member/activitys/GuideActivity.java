/*
 * Hosts the navigation SDK's turn-by-turn guidance screen inside a plain Activity. onCreate must
 * run first: it sets up the window, gets the route guide manager, builds the content view from it
 * and registers TTS callbacks. Every later lifecycle, back, key and configuration callback is
 * passed to that same manager, which is the only state the class shares across calls. The guidance
 * session ends when the SDK reports the end of guidance or an arrival action, and onDestroy
 * releases the manager and clears the TTS callbacks it registered.
 */
package com.dalbevex.member.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBNaviListener;

public class GuideActivity extends Activity {
    private IBNRouteGuideManager mRouteGuideManager;
    private IBNaviListener.DayNightMode mMode = IBNaviListener.DayNightMode.DAY;
    private static final int MSG_RESET_NODE = 3;
    private static final String TAG = GuideActivity.class.getName();

    private Handler messageHandler = null;

    /**
     * SDK callbacks for the guidance session; both paths end the screen, either by closing this
     * activity or by asking the manager to quit.
     */
    private IBNRouteGuideManager.OnNavigationListener mOnNavigationListener = new IBNRouteGuideManager.OnNavigationListener() {
        @Override
        public void onNaviGuideEnd() {
            // The SDK reports that guidance is over, so the host activity closes with it.
            finish();
        }

        @Override
        public void notifyOtherAction(final int actionType, final int arg1, final int arg2, final Object obj) {
            // Only action type 0 is handled, and it is logged as arrival at the destination.
            // Quitting without the dialog avoids a confirmation prompt; every other action type is
            // ignored.
            if (actionType == 0) {
                Log.i(TAG, "notifyOtherAction actionType = " + actionType + ",导航到达目的地！");
                mRouteGuideManager.forceQuitNaviWithoutDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set full screen and set translucent status bar
        boolean isFullScreen = supportFullScreen();
        // The handler is created once and reused; a second call leaves the existing one in place.
        createHandler();

        // Tells the guide manager whether supportFullScreen made the window draw under the status
        // bar, so its view can lay itself out to match.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_support_full_screen", isFullScreen);
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        // The manager builds the guidance view from this activity and the listener. If it returns
        // null, no content view is set and the window stays empty.
        View view = mRouteGuideManager.onCreate(this, mOnNavigationListener, null, bundle);
        if (view != null) {
            setContentView(view);
        }

        Intent intent = getIntent();
        if (intent != null) {
            intent.getExtras();
        }

        BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setShowMainAuxiliaryOrBridge(true);

        //注册TTS播放状态监听器
        initTTSListener();

        routeGuideEvent();
    }

    private void initTTSListener() {
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(new IBNTTSManager.IOnTTSPlayStateChangedListener() {
            @Override
            public void onPlayStart() {
                Log.e("BNSDKDemo", "ttsCallback.onPlayStart");
            }

            @Override
            public void onPlayEnd(final String speechId) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayEnd");
            }

            @Override
            public void onPlayError(final int code, final String message) {
                Log.e("BNSDKDemo", "ttsCallback.onPlayError");
            }
        });

        // Bound to the main looper, so TTS state messages are delivered on the UI thread.
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                Log.e("BNSDKDemo", "ttsHandler.msg.what=" + msg.what);
            }
        });
    }

    /**
     * Clears both TTS callbacks set in initTTSListener, so the SDK no longer calls into this
     * activity after it is destroyed.
     */
    private void uninitTTSListener() {
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(null);
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRouteGuideManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 保持屏幕唤醒
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Screen wake is held only while resumed; onPause clears the flag again.
        mRouteGuideManager.onResume();
        showOverlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRouteGuideManager.onPause();
        // 退出后不再保持屏幕唤醒
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRouteGuideManager.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRouteGuideManager.onDestroy(false);
        uninitTTSListener();
        // Cleared after onDestroy so the finished activity no longer holds the manager.
        mRouteGuideManager = null;
    }

    @Override
    public void onBackPressed() {
        // Back is handed entirely to the manager and super is not called, so the activity closes
        // only when the SDK ends guidance.
        mRouteGuideManager.onBackPressed(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the manager consumes return true; any other key falls back to the default Activity
        // handling.
        if (!mRouteGuideManager.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void showOverlay() {
    }

    private void createHandler() {
        if (messageHandler == null) {
            messageHandler = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what == MSG_RESET_NODE) {
                        mRouteGuideManager.resetEndNodeInNavi(
                                new BNRoutePlanNode.Builder()
                                        .latitude(40.850870)
                                        .longitude(116.211420)
                                        .name("百度大厦")
                                        .coordinateType(0)
                                        .build()
                        );
                    }
                }
            };
        }
    }

    private void routeGuideEvent() {
    }

    /**
     * Returns true on API 21 and above after letting content draw behind a coloured status bar.
     * That bar is transparent on API 23 and above and the fixed colour 0x2D000000 on API 21–22.
     * Below API 21 the window is left unchanged and the method returns false.
     */
    private boolean supportFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M ? Color.TRANSPARENT : 0x2D000000);

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // The flags are read back so the light-status-bar bit is added to the layout flags
                // just set rather than replacing them. mMode is DAY, so dark status-bar icons are
                // requested.
                int uiFlags = window.getDecorView().getSystemUiVisibility();
                if (mMode == IBNaviListener.DayNightMode.DAY) {
                    uiFlags = uiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(uiFlags);

            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            return true;
        } else {
            return false;
        }
    }
}
