/*
 * Stores the signed-in user and a few app flags in Android SharedPreferences and reads them back.
 * getInstance must run first: it creates the singleton and opens four preference files
 * ("fans_sp_key", "mwx", "version", "lv") into static fields that stay null until then.
 * setLoginEntity saves the user as a one-element JSON list through Gson, together with the account
 * and token, and copies the token to UserInfo.token. getUserInfo and isLogin parse that list back
 * into the static mUser cache, which loginUser returns. logout blanks the token, wipes the
 * "fans_sp_key" file and resets UserInfo.token; the other three files keep their values.
 */
package com.dalbevex.member.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalbevex.member.App;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.utils.SharedPreferencesUtils;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserManager {
    /**
     * access token
     */
    private static final String ACCESS_TOKEN = "accessToken";

    /**
     * refresh token
     */
    private static final String REFRESH_TOKEN = "refreshToken";

    /**
     * key of user
     */
    private static final String USER_KEY = "user_key";

    /**
     * key of user info
     */
    private static final String USER_INFO = "user_info";

    /**
     * key of user show guide
     */
    private static final String GUIDE_SHOWED_KEY = "guide_showed";

    /**
     * key of notification
     */
    private static final String NOTIFICATION_KEY = "notification";

    /**
     * Written together with URL by saveWelcomeImageUrl and read back with getImageUrl; both read
     * as "" until saved.
     */
    private static final String IMAGE_URL = "image_url";

    private static final String URL = "url";

    // user name
    private static final String GUIDE_ACCOUNT = "user_account";
    // use pwd
    private static final String GUIDE_PWD = "user_pwd";

    /**
     * Created once, under the class lock, in getInstance.
     */
    private static UserManager instance;
    /**
     * The "fans_sp_key" file holds the user JSON, tokens, account, welcome URLs, notification and
     * guide flags, and clear() empties all of them at once.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * The "mwx" file holds only the "mwx" and "month" strings, and nothing in this class ever
     * clears it.
     */
    private static SharedPreferences mSharedPreferencesMwx;
    //版本是否过期
    private static SharedPreferences mSharedPreferencesVersion;
    //是否lv会员
    private static SharedPreferences mSharedPreferencesLV;
    /**
     * An in-memory copy only: setLoginEntity and getUserInfo fill it and logout nulls it, so
     * loginUser returns null after a process restart until isLogin or getUserInfo runs.
     */
    private static UserEntity.DataBean.UserBean mUser;
    /**
     * Only serves as the one-element wrapper that setLoginEntity serializes, matching the List
     * type getUserInfo parses.
     */
    private static List<UserEntity.DataBean.UserBean> list;


    /**
     * Synchronized so that two threads can't both see instance as null and open the files twice.
     * The first call needs App.getInstance() to already return a usable Context.
     */
    public static synchronized UserManager getInstance() {
        if (null == instance) {
            instance = new UserManager();
            mSharedPreferences = App.getInstance().getSharedPreferences("fans_sp_key", Context.MODE_PRIVATE);
            mSharedPreferencesMwx = App.getInstance().getSharedPreferences("mwx", Context.MODE_PRIVATE);
            mSharedPreferencesVersion = App.getInstance().getSharedPreferences("version", Context.MODE_PRIVATE);
            mSharedPreferencesLV = App.getInstance().getSharedPreferences("lv", Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * Calling this constructor directly skips opening the preference files, so instances come from
     * getInstance.
     */
    protected UserManager() {
    }

    /**
     * 是否已经登录
     *
     * @return isLogin
     */
    public boolean isLogin() {
        // Reopens the main file so the check works even before getInstance has run.
        mSharedPreferences = App.getInstance().getSharedPreferences("fans_sp_key", Context.MODE_PRIVATE);
        // A user counts as logged in whenever saved user JSON parses to a user; the stored token
        // is not checked.
        mUser = getUserInfo();
        return null != mUser;
    }

    /**
     * 当前登录用户信息
     *
     * @return UserBean
     */
    public UserEntity.DataBean.UserBean loginUser() {
        // Reads no storage and only returns what the last isLogin, getUserInfo or setLoginEntity
        // left in the cache.
        return mUser;

    }

    /**
     * 不保存密码：登录后只留 token，并清掉旧版本存下的明文密码
     *
     */
    public void saveLoginPwd(String pwd) {
        // Ignores pwd and only deletes any earlier GUIDE_PWD entry, so after this getPwd returns
        // "".
        mSharedPreferences.edit().remove(GUIDE_PWD).apply();
    }

    /**
     * 保存账号
     *
     */
    public void saveLoginAccount(String account) {
        mSharedPreferences.edit().putString(GUIDE_ACCOUNT, account).apply();
    }

    public void saveWelcomeImageUrl(String image_url, String url) {
        // Both values go through one editor, so they land in the file together.
        mSharedPreferences.edit().putString(IMAGE_URL, image_url).putString(URL, url).apply();
    }

    public void saveiSmwx(String pd) {
        // Kept in the "mwx" file, which logout does not clear; getMwx returns "no" until this is
        // called.
        mSharedPreferencesMwx.edit().putString("mwx", pd).apply();
    }

    public void saveMonth(String month) {
        mSharedPreferencesMwx.edit().putString("month", month).apply();
    }

    /**
     * 版本是否过期
     */
    public void saveVersion(boolean isVersion) {
        // Its own "version" file, so the flag outlives logout; isVersion reads false until this is
        // set.
        mSharedPreferencesVersion.edit().putBoolean("isVersion", isVersion).apply();
    }

    /**
     * 是否lv会员
     */
    public void saveLV(boolean lv) {
        // Its own "lv" file, so the flag outlives logout; islv reads false until this is set.
        mSharedPreferencesLV.edit().putBoolean("lv", lv).apply();
    }

    /**
     * userBean must not be null, because its getAccount and getToken are called below.
     */
    public void setLoginEntity(UserEntity.DataBean.UserBean userBean) {
        mUser = userBean;
        list = new ArrayList<>();
        list.clear();
        list.add(userBean);
        Gson gson = new Gson();
        // Produces a JSON array holding one user object, the form getUserInfo expects to parse.
        String userEntity = gson.toJson(list);
        // Account, user JSON and access token are saved in one apply, while REFRESH_TOKEN is left
        // as it was.
        mSharedPreferences.edit().putString(USER_KEY, mUser.getAccount()).putString(USER_INFO, userEntity).putString(ACCESS_TOKEN, mUser.getToken()).apply();
        // Sets the token on the static UserInfo.token field so code reading that field sees it
        // without going through preferences.
        UserInfo.token = mUser.getToken();
    }

    /**
     * 获取用户的信息
     *
     * @return 已保存的用户，没有则为 null
     */
    public static UserEntity.DataBean.UserBean getUserInfo() {
        Gson gson = new Gson();
        mSharedPreferences = App.getInstance().getSharedPreferences("fans_sp_key", Context.MODE_PRIVATE);
        // A missing USER_INFO key gives a null string, Gson returns null for it, and the method
        // then returns null. Only the first element of the list is used.
        List<UserEntity.DataBean.UserBean> data = gson.fromJson(
                mSharedPreferences.getString(USER_INFO, null),
                new TypeToken<List<UserEntity.DataBean.UserBean>>() {
                }.getType());
        if (null != data) {
            mUser = data.get(0);
        } else {
            return null;
        }
        return mUser;
    }

    /**
     * Logout
     */
    public void logout(Context con) {
        // The blanking apply is queued before clear() commits, so all of the "fans_sp_key" file is
        // wiped, including account, welcome URLs and the notification and guide flags.
        mUser = null;
        mSharedPreferences.edit().putString(USER_KEY, "").putString(ACCESS_TOKEN, "").apply();
        UserManager.clear();
        SharedPreferencesUtils.clear(con);
        UserInfo.token = "";
    }

    /**
     * clear
     */
    public static void clear() {
        // Uses commit, which writes synchronously, so the file is empty on disk when this returns.
        // Its boolean result is ignored, and it needs mSharedPreferences to be set.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * @return String
     */
    public String accessToken() {
        // Returns "" when no token is stored, which is the case after logout.
        return mSharedPreferences.getString(ACCESS_TOKEN, "");
    }

    /**
     * 获取存取的密码（密码已不保存，返回空串）
     *
     * @return String
     */
    public String getPwd() {
        return mSharedPreferences.getString(GUIDE_PWD, "");
    }

    /**
     * 获取存取的账号
     *
     * @return String
     */
    public String getAccount() {
        // Kept across setLoginEntity and removed only when clear() wipes the file.
        return mSharedPreferences.getString(GUIDE_ACCOUNT, "");
    }

    public String getImageUrl() {
        return mSharedPreferences.getString(IMAGE_URL, "");
    }

    public String getUrl() {
        return mSharedPreferences.getString(URL, "");
    }

    public String getMwx() {
        return mSharedPreferencesMwx.getString("mwx", "no");
    }

    public String getMonth() {
        return mSharedPreferencesMwx.getString("month", "0");
    }

    /**
     * 获取版本是否过期
     */
    public boolean isVersion() {
        return mSharedPreferencesVersion.getBoolean("isVersion", false);
    }

    /**
     * 获取是否lv会员
     */
    public boolean islv() {
        return mSharedPreferencesLV.getBoolean("lv", false);
    }

    public void setAccessToken(String accessToken) {
        // Writes only the preference; UserInfo.token and mUser are not updated.
        mSharedPreferences.edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    /**
     * @return String
     */
    public String refreshToken() {
        // Only setRefreshToken stores this value; it is "" before that and after logout.
        return mSharedPreferences.getString(REFRESH_TOKEN, "");
    }

    public void setRefreshToken(String refreshToken) {
        mSharedPreferences.edit().putString(REFRESH_TOKEN, refreshToken).apply();
    }

    /**
     * 消息通知是否开启
     * true:开启
     */
    public boolean isNotificationEnable() {
        // Defaults to true, so notifications count as enabled until turned off, and again after
        // logout removes the key.
        return mSharedPreferences.getBoolean(NOTIFICATION_KEY, true);
    }

    public void setNotificationEnable(boolean enable) {
        mSharedPreferences.edit().putBoolean(NOTIFICATION_KEY, enable).apply();
    }

    /**
     * Whether to show guide Activity
     *
     * @return true : yes
     */
    public boolean isGuideShowed() {

        // Reads false until setGuideShowed runs, and false again after logout's clear().
        return mSharedPreferences.getBoolean(GUIDE_SHOWED_KEY, false);
    }

    /**
     * set guide showed
     */
    public void setGuideShowed() {
        // Only ever writes true; clearing the file is the only way back to false.
        mSharedPreferences.edit().putBoolean(GUIDE_SHOWED_KEY, true).apply();
    }

}
