/*
 * Hosts the app's five bottom-navigation tabs and runs the start-up work around them. Each tab is
 * a fragment that is added the first time it is chosen and then only shown or hidden. onCreate
 * sets up the views, creates or recovers the fragments, opens the home tab, asks for location
 * permission and starts location tracking. Two location sources run side by side: the Baidu client
 * copies each fix into App fields and pans the shop fragment's map, and the platform
 * LocationManager is registered as well. Network calls check the app version, which may lead to an
 * update dialog or a one-time image banner, and refresh the logged-in user on every resume. The
 * map view's lifecycle is forwarded from this activity's resume, pause and destroy.
 */
package com.dalbevex.member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetCallBean;
import com.dalbevex.member.bean.UserBean;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.bean.VersionEntity;
import com.dalbevex.member.fragments.HomeFragment_new;
import com.dalbevex.member.fragments.HonorFragment;
import com.dalbevex.member.fragments.MemberFragment;
import com.dalbevex.member.fragments.ShopFragment;
import com.dalbevex.member.fragments.UserFragment_new;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.service.DownAPKService;
import com.dalbevex.member.ui.TitleBarMain;
import com.dalbevex.member.ui.view.ProgressButton;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.AppUtil;
import com.dalbevex.member.utils.GlideImageLoader;
import com.dalbevex.member.utils.IntentUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.PhotoUtils;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Main screen. It keeps the tab fragments, the index of the visible tab and the location clients
 * as fields shared by the methods below.
 */
public class MainActivity extends AppCompatActivity {

    private TextView mTextMessage;

    /**
     * Tab ids run from 1 to 5. mCurrentIndex starts at 0, which matches no tab, so the first
     * changeTab(TAB_ACTION_HOME) is not taken for a reselect.
     */
    private static final int TAB_ACTION_HOME = 1;
    private static final int TAB_ACTION_MEMBER = TAB_ACTION_HOME + 1;
    private static final int TAB_ACTION_HONOR = TAB_ACTION_MEMBER + 1;
    private static final int TAB_ACTION_SHOP = TAB_ACTION_HONOR + 1;
    private static final int TAB_ACTION_USER = TAB_ACTION_SHOP + 1;

    /**
     * Set in onCreate, so getInstance returns the most recently created instance and null before
     * any onCreate has run.
     */
    private static MainActivity sInstance;

    public static synchronized MainActivity getInstance() {

        return sInstance;
    }

    public HomeFragment_new mHomeFragment_new;
    public MemberFragment mMemberFragment;
    public HonorFragment mHonorFragment;
    public ShopFragment mShopFragment;
    public UserFragment_new mUserFragment;


    public TitleBarMain titleBar;

    public BottomNavigationView navigation;

    /**
     * Wires the title bar's buttons: left runs onBackPressed and right runs onRightBtnClick. The
     * left button starts invisible and the whole bar is then set to GONE.
     */
    public void initTitle() {
        titleBar = findViewById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.leftBtn.setVisibility(View.INVISIBLE);
            titleBar.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBtnClick();
                }
            });
        }
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Called by the title bar's right button; its body is empty here.
     */
    protected void onRightBtnClick() {

    }

    public void onCreate() {

    }

    /**
     * Logs in again only when a non-empty access token is stored, posting the saved account and
     * password. The reply goes through reqNet with action 1 and is parsed as UserBean.
     */
    public void autoLogin() {
        if (!UserManager.getInstance().accessToken().equals("")) {
            RequestParams params = new RequestParams("https://api.club-app.example/user/login"); //登录
            params.addBodyParameter("principal", UserManager.getInstance().getAccount());
            params.addBodyParameter("credential", UserManager.getInstance().getPwd());
            reqNet(params, 1, UserBean.class);
        }
    }

    /**
     * Posts asynchronously through xUtils. The callback carries the action id and the target class
     * so the reply can be parsed and dispatched later.
     */
    public <T extends BaseBean> void reqNet(RequestParams params, int action, Class<T> tClass) {
        x.http().post(params, new NetCommonCallback<T>(action, tClass));
    }


    /**
     * Unwraps a JSON reply shaped like {"errorCode":..,"data":..}. Only errorCode 0 reaches
     * netCallback, together with the action id given at construction.
     */
    public class NetCommonCallback<T extends BaseBean> implements Callback.CommonCallback<String> {
        public int action = 0;

        public NetCommonCallback(int action, Class<T> tClass) {
            this.tClass = tClass;
            this.action = action;
        }

        Class<T> tClass;

        @Override
        public void onSuccess(String result) {
            Log.i("MainActivity", "result:" + result);
            try {

                NetCallBean<T> bean = new NetCallBean<T>();
                // The body must be a JSON object with an integer errorCode member; otherwise
                // parsing throws an unchecked exception, which the two catch clauses below do not
                // cover.
                JsonObject data = parser.parse(result)
                        .getAsJsonObject();
                bean.errorCode = data.get("errorCode").getAsInt();
                // Any nonzero errorCode is dropped here, so netCallback is never called for it.
                if (bean.errorCode == 0) {
                    JsonElement element = data.get("data");
                    T instance = tClass.newInstance();
                    // Only the "data" member is mapped onto tClass. For example
                    // {"errorCode":0,"data":{...}} from autoLogin reaches netCallback(1, a
                    // UserBean).
                    T parsed = gson.fromJson(element, tClass);
                    netCallback(action, parsed);
                }

            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        /**
         * Errors, cancels and the finish event take no action, so a failed request never reaches
         * netCallback.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    /**
     * Shared by every NetCommonCallback created by this activity.
     */
    Gson gson = new Gson();
    JsonParser parser = new JsonParser();

    /**
     * @Description 网络回调
     */
    public void netCallback(int action, BaseBean beanBase) {
    }


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any view setup, so getInstance is non-null from this point on.
        sInstance = this;
        setContentView(R.layout.activity_main);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.black);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        initTitle();
        // The version check starts early. Its reply comes back asynchronously and may open a
        // dialog over the tabs.
        getVersionName();


        mTextMessage = findViewById(R.id.message);
        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        // The negated attribute means "not checked". ColorStateList uses the first state that
        // matches, so unchecked items get the grey color and the checked item gets the blue one,
        // for both text and icon tint.
        int[][] states = new int[][]{new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked} // checked
        };

        int[] colors = new int[]{getResources().getColor(R.color.com_color_font_white_9a), getResources().getColor(R.color.com_color_blue)};
        ColorStateList mColorStateList = new ColorStateList(states, colors);
        navigation.setItemTextColor(mColorStateList);
        navigation.setItemIconTintList(mColorStateList);

        // Has to run before changeTab, which reads these fields and returns at once when the
        // target fragment is null.
        initFragments();

        changeTab(TAB_ACTION_HOME);
        MobclickAgent.onPageStart("MainActivity"); //统计页面
        // The permission request is asynchronous, so initMap runs before the user answers. On a
        // first launch, initMap's permission checks can fail and skip the platform location
        // updates.
        initPermission();
        initMap();
    }

    /**
     * Platform location state. provider is chosen in initMap and then used for both reading and
     * requesting updates.
     */
    LocationManager locationManager;
    private String provider;
    /**
     * Registered through requestLocationUpdates and removed in onDestroy.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {

        }
    };
    /**
     * Created and started in initMap, stopped in onDestroy; onDestroy assumes it is non-null.
     */
    public LocationClient mLocationClient;

    /**
     * 初始化地图与定位
     **/
    public void initMap() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Every fix is copied into the App singleton, whatever its location type.
                App.getInstance().radius = bdLocation.getRadius();
                App.getInstance().latitude = bdLocation.getLatitude();
                App.getInstance().longitude = bdLocation.getLongitude();
                // Only GPS or network fixes move the map; any other location type only updates the
                // App values.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                    navigateTo(bdLocation);
                }


            }

            @Override
            public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {

            }
        });

        mLocationClient.start();

        Location location;
        //获取地理位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        // GPS wins whenever it is enabled. With neither provider enabled, a toast asks the user to
        // turn on network or GPS, and the method returns without platform updates.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            provider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            Toast.makeText(this, "请检查网络或GPS是否打开",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // At least one of fine or coarse location must be granted; with neither, the method stops
        // before touching the provider.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        location = locationManager.getLastKnownLocation(provider);


        if (location != null) {
            String s = "纬度为：" + location.getLatitude() + "," + "经度为："
                    + location.getLongitude();
        }
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Updates come at most every 2000 ms and only after a move of at least 2 meters.
        locationManager.requestLocationUpdates(provider, 2000, 2,
                locationListener);
    }

    /**
     * Does nothing until the shop fragment has created its map. It then issues two animations in
     * order: a pan to the fix, then a zoom to level 21.
     */
    private void navigateTo(BDLocation location) {
        if (mShopFragment.mBaiduMap != null) {
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            mShopFragment.mBaiduMap.animateMapStatus(update);

            update = MapStatusUpdateFactory.zoomTo(21);
            mShopFragment.mBaiduMap.animateMapStatus(update);
        }
    }

    /**
     * After the activity is recreated, the FragmentManager still holds fragments under the tags
     * that changeTab gave them (their simple class names). Finding them by tag here keeps the same
     * instances and avoids adding a second copy.
     */
    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mHomeFragment_new = (HomeFragment_new) fragmentManager.findFragmentByTag(HomeFragment_new.class.getSimpleName());
        if (mHomeFragment_new == null) {
            mHomeFragment_new = HomeFragment_new.newInstance();
        }
        mMemberFragment = (MemberFragment) fragmentManager.findFragmentByTag(MemberFragment.class.getSimpleName());
        if (mMemberFragment == null) {
            mMemberFragment = MemberFragment.newInstance();
        }
        mHonorFragment = (HonorFragment) fragmentManager.findFragmentByTag(HonorFragment.class.getSimpleName());
        if (mHonorFragment == null) {
            mHonorFragment = HonorFragment.newInstance();
        }
        mShopFragment = (ShopFragment) fragmentManager.findFragmentByTag(ShopFragment.class.getSimpleName());
        if (mShopFragment == null) {
            mShopFragment = ShopFragment.newInstance();
        }
        mUserFragment = (UserFragment_new) fragmentManager.findFragmentByTag(UserFragment_new.class.getSimpleName());
        if (mUserFragment == null) {
            mUserFragment = UserFragment_new.newInstance();
        }
    }

    /**
     * Tab id of the visible fragment, or 0 before any tab has been shown.
     */
    int mCurrentIndex = 0;

    /**
     * Switches the visible fragment in one transaction: add the target if needed, hide the current
     * one, show the target, then call its onSelect.
     */
    private void changeTab(int index) {
        Log.i("Testi", "index: " + index);
        BaseFragment tagetFragment = null;
        switch (index) {
            case TAB_ACTION_HOME:
                tagetFragment = mHomeFragment_new;
                break;
            case TAB_ACTION_MEMBER:
                tagetFragment = mMemberFragment;
                break;
            case TAB_ACTION_HONOR:
                tagetFragment = mHonorFragment;
                break;
            case TAB_ACTION_SHOP:
                tagetFragment = mShopFragment;
                break;
            case TAB_ACTION_USER:
                tagetFragment = mUserFragment;
                break;
        }
        // An unknown index returns here, leaving mCurrentIndex unchanged.
        if (tagetFragment == null) {
            return;
        }
        // Choosing the tab that is already shown does nothing, so onSelect is not called a second
        // time.
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added only once, tagged with its simple class name so initFragments can find it after
        // recreation.
        if (!tagetFragment.isAdded()) {
            transaction.add(R.id.activity_main_container, tagetFragment, tagetFragment.getClass().getSimpleName());
        }

        // On the first switch mCurrentIndex is 0, so this is null and nothing gets hidden.
        Fragment currentFragment = getFragmentWithIndex(mCurrentIndex);
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.show(tagetFragment);

        mCurrentIndex = index;
        // Unlike commit(), this does not throw if state has already been saved, but the change may
        // be lost when state is restored. The commit runs asynchronously.
        transaction.commitAllowingStateLoss();

        if (tagetFragment != null) {
            // Called right after the commit is scheduled, so the fragment may not be on screen
            // yet.
            tagetFragment.onSelect();
        }
    }

    /**
     * Maps a tab id back to its fragment field; 0 and unknown ids give null.
     */
    private Fragment getFragmentWithIndex(int index) {
        switch (index) {
            case TAB_ACTION_HOME:
                return mHomeFragment_new;
            case TAB_ACTION_MEMBER:
                return mMemberFragment;
            case TAB_ACTION_HONOR:
                return mHonorFragment;
            case TAB_ACTION_SHOP:
                return mShopFragment;
            case TAB_ACTION_USER:
                return mUserFragment;
        }
        return null;
    }

    /**
     * Setting the selected item fires the listener below, which switches to the shop tab through
     * the same path as a user tap.
     */
    public void goShopAction() {
        navigation.setSelectedItemId(R.id.action_4);
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_1:

                    changeTab(TAB_ACTION_HOME);
                    return true;
                case R.id.action_2:
                    // The member tab needs a login. Without one, the login screen opens, false is
                    // returned, and the visible tab stays unchanged.
                    if (UserManager.getInstance().isLogin()) {
                        changeTab(TAB_ACTION_MEMBER);
                        return true;
                    }
                    ActivityStackTrace.gotoLoginEnterActivity(MainActivity.this);

                    return false;
                case R.id.action_3:

                    titleBar.setTitleText(getString(R.string.bottom_honor));
                    changeTab(TAB_ACTION_HONOR);
                    return true;
                case R.id.action_4:

                    changeTab(TAB_ACTION_SHOP);

                    return true;
                case R.id.action_5:

                    changeTab(TAB_ACTION_USER);
                    return true;

            }
            return false;
        }
    };

    /**
     * Request code of the location permission request sent from initPermission.
     */
    private static final int REQUEST_CODE = 1;


    /**
     * Releases the map view, removes the platform listener, stops the Baidu client and closes the
     * page statistics opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShopFragment != null && mShopFragment.mMapView != null) {
            mShopFragment.mMapView.onDestroy();
        }
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        mLocationClient.stop();
        MobclickAgent.onPageEnd("MainActivity");
    }

    /**
     * Forwards resume to the map view. While logged in, it refreshes the user from the server on
     * every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mShopFragment != null && mShopFragment.mMapView != null) {
            mShopFragment.mMapView.onResume();
        }
        MobclickAgent.onResume(this);
        if (UserManager.getInstance().isLogin()) {
            getUserInfo();
        }
    }

    /**
     * Forwards pause to the map view and the statistics agent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mShopFragment != null && mShopFragment.mMapView != null) {
            mShopFragment.mMapView.onPause();
        }
        MobclickAgent.onPause(this);
    }


    /**
     * Boxed Boolean: it stays null until initPermission or a permission result sets it.
     */
    Boolean flag;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:
                // Results come in the requested order, coarse then fine, and both must be granted
                // for true. With fewer than two results, flag keeps its old value.
                if (grantResults != null && grantResults.length > 1) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                        flag = true;
                    } else {

                        flag = false;
                    }
                }
                break;
        }
    }

    /**
     * Below API 23 permissions are granted at install time, so flag is set to true without asking.
     */
    private void initPermission() {
        if (Build.VERSION.SDK_INT >= 23) {

            // Asks for both permissions if either one is missing.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            } else {

                flag = true;
            }
        } else {

            flag = true;
        }
    }

    /**
     * Filled from the version reply: banner image URLs and the notice's tips flag. isTis == 1 also
     * makes showDialog mandatory.
     */
    private List<String> imgList = new ArrayList<>();
    int isTis;

    /**
     * 判断软件版本是否是最新版本
     */
    private void getVersionName() {
        OkGoUtils.getInstance().getByOkGo("https://api.club-app.example/notice/app_version?currentVersion=" + AppUtil.getVerName(this), null, VersionEntity.class, new com.dalbevex.member.okgo.Callback<VersionEntity>() {
            @Override
            public void onSuccess(VersionEntity response, int statusCode) {
                if (response.getErrorCode() == 0) {
                    imgList = response.getData().getAd().getImgGroup();
                    isTis = response.getData().getNotice().getIsTips();

                    if (!response.getData().isLatest()) {
                        showDialog(response.getData().getNotice());
                    } else {

                        // Example: isLatest true, isTips 1 and isVersion() false leads to
                        // show_version_tishi, which then saves true, so the next launch skips it
                        // until saveVersion(false) runs again.
                        if (isTis == 1 && !UserManager.getInstance().isVersion()) {
                            show_version_tishi(imgList);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, int statusCode) {

            }
        });
    }

    /**
     * 版本更新提示
     **/
    public void showDialog(final VersionEntity.DataBean.NoticeBean notice) {
        final AlertDialog dialog = new AlertDialog.Builder(MainActivity.this).setIcon(R.drawable.ic_donw).setTitle(notice.getEntityName()).setMessage(notice.getDescription()).setPositiveButton("确定", null).setNegativeButton("取消", null).show();
        if (isTis == 1) {
            dialog.setCancelable(false);
        }

        // The buttons exist only once show() has run. Replacing their listeners here stops
        // AlertDialog from dismissing on click, so the code below decides when to dismiss.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.openBrowser(MainActivity.this, notice.getDownloadLink());

                // Clears the seen flag so the version banner can appear again after the update.
                UserManager.getInstance().saveVersion(false);
                if (isTis != 1) {
                    dialog.dismiss();
                }
            }
        });
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isTis == 1) {
                    System.exit(0);
                } else {
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * 显示更新下载弹窗
     **/
    public void showNormalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.update_app, null);
        TextView title_tv = dialogView.findViewById(R.id.title_tv);
        TextView message_tv = dialogView.findViewById(R.id.message_tv);
        TextView tv_dialog_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        final ProgressButton button_progress_green = dialogView.findViewById(R.id.button_progress_green);
        button_progress_green.setMaxProgress(100);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();

        // The window background is made transparent so only the inflated layout's own drawing is
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        button_progress_green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, DownAPKService.class);
                intent.putExtra(DownAPKService.EXTRA_URL, "https://dl.google.com/dl/android/cts/android-cts-7.0_r4-linux_x86-arm.zip");
                startService(intent);
                dialog.dismiss();
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Public Download folder on external storage, with a trailing separator so a file name can be
     * appended.
     */
    String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Download" + File.separator;

    /**
     * 下载APK
     */
    private void downloadAPK(final ProgressButton button_progress_green) {
        OkDownload.getInstance().setFolder(apkPath);
        OkDownload.getInstance().getThreadPool().setCorePoolSize(1);
        DownloadTask task = OkDownload.request("a1", OkGo.<File>get("https://dl.google.com/dl/android/cts/android-cts-7.0_r4-linux_x86-arm.zip"));
        task.save();
        task.register(new DownloadListener("a1") {
            @Override
            public void onStart(Progress progress) {
                ToastUtil.showToast("开始", MainActivity.this);
            }

            @Override
            public void onProgress(Progress progress) {

                // fraction runs from 0 to 1 and is cut to whole percent. For example 0.456 becomes
                // 45 and shows "45%"; at 100 the label changes to the install text.
                int percent = (int) (progress.fraction * 100);
                button_progress_green.setProgress(percent);
                button_progress_green.setText(percent + "%");
                if (100 == percent) {
                    button_progress_green.setText("安装");
                }
            }

            @Override
            public void onError(Progress progress) {

                Log.i("okgo", progress + "");
                ToastUtil.showToast("下载失败，请稍后重试！", MainActivity.this);
            }

            @Override
            public void onFinish(File file, Progress progress) {

                // The finished file goes straight to the system installer.
                installationApk(file);
            }

            @Override
            public void onRemove(Progress progress) {

            }
        });

        task.fileName("share.apk");
        task.start();
    }

    /**
     * 跳转安装应用
     */
    private void installationApk(File file) {
        Uri uri = FileProvider.getUriForFile(MainActivity.this, PhotoUtils.AUTHORITY, file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(install);
    }

    /**
     * Fetches the user by token, tagged with this activity. Code 0 replaces the cached user, code
     * 101 means the account is signed in on another device and logs out, and any other code is
     * ignored.
     */
    private void getUserInfo() {
        OkGo.<String>get("https://api.club-app.example/user/info/" + UserInfo.getToken()).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                UserEntity entity = JsonUtils.parse(response.body(), UserEntity.class);
                if (entity.getErrorCode() == 0) {
                    UserManager.getInstance().setLoginEntity(entity.getData().getUser());
                    setResult(RESULT_OK);
                } else if (entity.getErrorCode() == 101) {
                    ToastUtil.showToast("账号已在另一台设备登录，请重新登录", MainActivity.this);
                    UserManager.getInstance().logout(MainActivity.this);
                }
            }
        });
    }


    /**
     * Shows the server's images in an auto-playing banner that advances every 5000 ms, with a
     * centered indicator and a close button. It then records the banner as seen, so getVersionName
     * skips it while that flag stays true.
     */
    public void show_version_tishi(List<String> imgUrl) {


        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.versicon_up_banner, null);
        Banner banner = dialogView.findViewById(R.id.version_banner);
        ImageView img_back = dialogView.findViewById(R.id.img_back);


        //设置图片加载器
        banner.setImages(imgUrl).setImageLoader(new GlideImageLoader()).start()
                .setDelayTime(5000)
                .setIndicatorGravity(BannerConfig.CENTER);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.show();
        UserManager.getInstance().saveVersion(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出星迷俱乐部", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the last back press that showed the exit toast, in milliseconds since the epoch.
     */
    long mExitTime;
}
