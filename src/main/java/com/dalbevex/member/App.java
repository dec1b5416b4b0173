/*
 * Application subclass that runs once per process, before any activity. It sets up xUtils, gives
 * OkGo an OkHttp client with a cookie jar, and copies the stored access token into UserInfo.token.
 * Its static fields let other code reach the instance, a list of activities and the last position
 * fix.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.app.Application;

import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.UserInfo;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The application: sets up xUtils and OkGo (with a cookie jar, so the login session cookie is
 * sent on later requests), restores the saved token, and holds the last known location.
 */
public class App extends Application {
    private static App instance;
    /**
     * Entries are kept in the order they were added. addActivity skips an activity already in the
     * list.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * Last position read by HomeListAdapter for shop distances. Static doubles start at 0.0, so
     * until something writes them the position is 0,0.
     */
    public static double latitude;
    public static double longitude;
    public static float radius;

    public static App getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // The cookie store lives in memory only, so the session cookie is lost when the process
        // ends.
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new MemoryCookieStore()))
                .build());
        // Copied once at start-up, so UserInfo.token holds the saved token before any screen
        // builds a request.
        UserInfo.token = UserManager.getInstance().accessToken();
    }
}
