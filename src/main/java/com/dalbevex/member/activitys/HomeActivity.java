/*
 * Shows a map-based home screen: a Baidu map with shop markers, a sliding-up panel listing the
 * same shops, a right-hand drawer of account links and a horizontal strip of shop categories.
 * Picking a category or confirming the filter popup first clears the list, markers and map through
 * romverAllData, then fetches shops and stores them in home_list. A fresh list adapter and
 * setMarker are then built from home_list. setMarker adds one marker per shop in list order, so
 * markersList index i and home_list index i name the same shop, which marker clicks and info
 * windows rely on. A location client started in initMap writes each fix into App.latitude and
 * App.longitude, which the filter request sends as lbs, and the first fix centres the map. Back
 * presses close the panel or drawer first, then need a second press within 2000 ms to quit.
 */
package com.dalbevex.member.activitys;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.App;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.my.MyXingqiuActivity;
import com.dalbevex.member.activitys.my.PersonalCenterActivity;
import com.dalbevex.member.activitys.my.XingmiActivity;
import com.dalbevex.member.adapter.HomeListAdapter;
import com.dalbevex.member.adapter.Home_club_appAdapter;
import com.dalbevex.member.adapter.HorizontalAdapter;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.Home_listBean;
import com.dalbevex.member.bean.HouD_Entity;
import com.dalbevex.member.bean.SX_classEntity;
import com.dalbevex.member.bean.SigninEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.AutoCenterHorizontalScrollView;
import com.dalbevex.member.ui.NiceImageView;
import com.dalbevex.member.ui.SlidingUpPanelLayout;
import com.dalbevex.member.ui.popupwindon.Screen_home_PW;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home)
public class HomeActivity extends NewBaseActivity implements BaiduMap.OnMapClickListener, BaiduMap.OnMarkerClickListener, View.OnClickListener, BaiduMap.OnMapStatusChangeListener {

	/**
	 * 地图
	 */
	@ViewInject(R.id.baidu_mapview)
	private MapView mMapView;
    /**
     * Taken from the MapView in initMap and null before that, which is why romverAllData and
     * setMarker check it before clearing.
     */
    private BaiduMap mBaiduMap;
	/**
	 * Cleared by the first location callback, so only the first fix moves the camera; later fixes
	 * only move the location dot.
	 */
	private boolean isFirstLoc = true;
	private boolean isFirstLocation = true;
	/**
	 * Latest fix, overwritten on every location callback.
	 */
	private LatLng latLng;

    /**
     * 定位
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Created and started in initMap, stopped in onDestroy.
     */
    private LocationClient mLocationClient;

    /**
     * 首页地图上商铺集合
     */
    private ArrayList<Home_listBean.DataBean.ShopsBean> home_list = new ArrayList<>();
    /**
     * Set on each resume from the logged-in user and shown in tv_name.
     */
    private String userName;
    /**
     * Static and not assigned in this class; whatever value it holds is sent as attrIds by
     * getSXreturn.
     */
    public static String itemId;
    /**
     * Index picked in the category strip, 0 to 3; it is sent as type to the attribute and filter
     * requests, while getHomeList gets it as a URL suffix with 0 mapped to "".
     */
    private int sx_type;//商铺类型
    private String sx_name;//商铺类型名称



    /**
     * 首页标注
     */
    private List<LatLng> list = new ArrayList<>();
    /**
     * Filled by setMarker in the same order as home_list, so a marker's index here is its shop's
     * index there.
     */
    private List<Marker> markersList = new ArrayList<>();
    /**
     * Last marker added; romverAllData removes it before clearing the whole map.
     */
    public Marker mMarker;
    /**
     * 搜索图标
     */
    @ViewInject(R.id.img_search)
    private ImageView search_img;
    /**
     * 搜索筛选弹出窗
     */
    private Screen_home_PW screenHomePw;

    /**
     *滑动菜单
     */
    @ViewInject(R.id.drawer_layout)
    private DrawerLayout drawerLayout;

    /**
     *palyer
     */
    private double d_slideOffset;
    /**
     * Looked up by id in initViews rather than injected, so it is null until initViews runs;
     * onBackPressed checks for that.
     */
    private SlidingUpPanelLayout mLayout;

    /**
     * Row whose top margin follows the panel's slide offset in upMenu.
     */
    private LinearLayout layout_bottom_ico;
    @ViewInject(R.id.ll_screen_list)
    private LinearLayout ll_screen_list;
    /*
    *list
    * */
    @ViewInject(R.id.rv_home_list)
    private ListView rv_home_list;
    /**
     * 虚拟app
     */
    @ViewInject(R.id.gd_home_club_app)
    private RecyclerView gd_club_app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), false, true, R.color.transparent);//设置状态栏图标黑色
        App.addActivity(this);

    }

	/**
	 * initMap runs before initHorizontal, so any list fetch started by the strip's first selection
	 * finds mBaiduMap already set when setMarker adds overlays.
	 */
	@Override
	protected void initViews() {

		Intent intent = getIntent();

        mLayout = findViewById(R.id.sliding_layout);
        layout_bottom_ico = findViewById(R.id.layout_bottom_ico);
        // Raises the filter and list row above its siblings in the parent's drawing order, so the
        // map does not cover it or take its taps.
        ll_screen_list.bringToFront();
        ll_screen_list.setOnClickListener(this);
        //设置DrawerLayout Scrim
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        mYOnClick();
        //初始化地图
        initMap();
        //初始化筛选条件
        initHorizontal();
        //初始化平移菜单
        upMenu();
		//设置app
		setAppInfo();

	}

    /**
     * Only the event banner is loaded here; the shop list comes from the category strip's
     * selection.
     */
    @Override
    protected void initDatas() {
        //首页活动
        getHouDong();
    }

    @ViewInject(R.id.tv_my_info)
    private TextView tv_info;//个人资料
    @ViewInject(R.id.tv_qiandao)
    private TextView tv_qiandao;//签到
    //活动图标
    @ViewInject(R.id.img_new_huodong)
    private ImageView img_huodong;
    /**
     * Event content from getHouDong, passed to HuoD1_Activity as "html"; it stays null until that
     * request succeeds with an event.
     */
    private String huodong_html;
    @ViewInject(R.id.tv_regarding)
    private TextView tv_regarding;//关于我们

    @ViewInject(R.id.img_list)
    private ImageView img_list;
    @ViewInject(R.id.tv_privacy)
    private TextView tv_privacy;//隐私

    @ViewInject(R.id.img_screen)
    private ImageView img_screen;//筛选



    @ViewInject(R.id.ll_user_info_1)
    private LinearLayout ll_uinfo1;
    @ViewInject(R.id.ll_user_info_2)
    private LinearLayout ll_uinfo2;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_name;

    /**
     * 初始化点击事件
     */
    private void mYOnClick(){
        tv_info.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        img_huodong.setOnClickListener(this);
        tv_regarding.setOnClickListener(this);
        tv_privacy.setOnClickListener(this);
        search_img.setOnClickListener(this);
        img_screen.setOnClickListener(this);
        img_list.setOnClickListener(this);
        ll_uinfo2.setOnClickListener(this);

        // The row position indexes home_list, the list the current adapter was built from, to get
        // the shop id.
        rv_home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ActivityStackTrace.gotoShopDetailsActivity(activity, home_list.get(position).getId());
            }
        });
    }

    /**
     * 滑动菜单
     */
    private void upMenu() {

        // One LayoutParams instance is shared by every slide event; only its topMargin changes
        // before it is set on the row again.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // The offset is turned into a percentage: 0.347 becomes 35, which falls in the 20
                // to 40 band and sets a 66 dp top margin.
                d_slideOffset = Math.round(slideOffset * 100);
                Log.i("layout", "onPanelSlide, offset " + d_slideOffset);
                //palyer移动到上面 筛选和排序跟着上移
                if (d_slideOffset > 0 && d_slideOffset < 20){
                    params.topMargin = ImageUtils.dp2px(HomeActivity.this,86);
                    layout_bottom_ico.setLayoutParams(params);
                }else if (d_slideOffset > 20 && d_slideOffset < 40){
                    params.topMargin = ImageUtils.dp2px(HomeActivity.this,66);;
                    layout_bottom_ico.setLayoutParams(params);
                }else if (d_slideOffset > 40 && d_slideOffset < 60){
                    params.topMargin = ImageUtils.dp2px(HomeActivity.this,50);;
                    layout_bottom_ico.setLayoutParams(params);
                }else if (d_slideOffset > 60 && d_slideOffset < 80){
                    params.topMargin = ImageUtils.dp2px(HomeActivity.this,43);;
                    layout_bottom_ico.setLayoutParams(params);

                }
                //移动的时候隐藏筛选排序图标 不移动出现
                if (d_slideOffset > 0) {
                    ll_screen_list.setVisibility(View.GONE);
                }else {
                    ll_screen_list.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                Log.i("layout", "onPanelStateChanged " + newState);
            }


        });


        // Tapping the faded area outside an open panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

    }

    /**
     * 商铺类型横向滑动栏
     */
	private void initHorizontal(){
		final AutoCenterHorizontalScrollView hs = findViewById(R.id.hs);
		// The strip position doubles as the shop type: 0 is all shops and 1 to 3 are sent as the
		// type value.
		final List names = new ArrayList();
		names.add("全部");
		names.add("线下门店");
		names.add("星店");
		names.add("机器人商店");
		hs.setAdapter(new HorizontalAdapter(HomeActivity.this, names));
        hs.setOnSelectChangeListener(new AutoCenterHorizontalScrollView.OnSelectChangeListener() {
			@Override
			public void onSelectChange(int position) {
				sx_type = position;
				sx_name = (String) names.get(position);
				// The filter popup shows the category's name, so the next tap builds it anew.
				screenHomePw = null;
                // Position 0 requests ".../shop/list/" with no suffix; position 2 requests
                // ".../shop/list/2".
                if (position == 0){
                    getHomeList("");
                }else {
                    getHomeList(position+"");
                }

            }
        });
		// Starts the strip on "全部", the all-shops entry.
		hs.setCurrentIndex(0);
	}

    /**
     * 平台信息
     */
    private void setAppInfo() {
        // Names and icons are parallel lists, so entry i shows names[i] with icon i, and the click
        // switch below uses the same indexes 0 to 6.
        List<String> names = new ArrayList<>();
        List<Object> appEntityList = new ArrayList<>();
		names.add("我的订单");
		names.add("我的优惠");
        names.add("星迷会员");
		names.add("游戏领劵");
		names.add("星迷成就");
		names.add("星迷卡");
		names.add("星球卡");
		appEntityList.add(R.drawable.my_order);
		appEntityList.add(R.drawable.my_discounts);
		appEntityList.add(R.drawable.my_vip);
		appEntityList.add(R.drawable.game_card);
		appEntityList.add(R.drawable.xing_achievement);
		appEntityList.add(R.drawable.my_xing_card);
		appEntityList.add(R.drawable.xing_card);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        gd_club_app.setLayoutManager(layoutManager);
        Home_club_appAdapter member_app_adapter = new Home_club_appAdapter(names, appEntityList);
        gd_club_app.setAdapter(member_app_adapter);
        member_app_adapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, List<Object> entityLists) {
                // Entries 5 and 6 open their screens only for a logged-in user and send others to
                // mobile login; the rest open without a login check here.
                switch (position) {
                    case 0:
                        //我的订单
                        ActivityStackTrace.gotoMyOrderActivity(HomeActivity.this);
                        break;
                    case 1:
                        //我的优惠
                        ActivityStackTrace.gotoCouponActivity(HomeActivity.this);
                        break;
                    case 2:
                        //会员
                        ActivityStackTrace.gotoMemberGainActivity(HomeActivity.this);
                        break;
                    case 3:
						//游戏领券
                        showToast("敬请期待");
                        break;
                    case 4:
						ActivityStackTrace.gotoMyHonorActivity(HomeActivity.this);
						break;
                    case 5:
                        if (UserManager.getInstance().isLogin()) {
                            startActivity(new Intent(activity, XingmiActivity.class));
                        } else {
                            startActivity(new Intent(activity, MobileLoginActivity.class));
                        }
                        break;
                    case 6:
                        if (UserManager.getInstance().isLogin()) {
                            startActivity(new Intent(activity, MyXingqiuActivity.class));
                        } else {
                            startActivity(new Intent(activity, MobileLoginActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //获取筛选分类的数据
    private void getSaixuanClass() {
        // Runs on every onResume, so the attributes follow whatever sx_type is current at that
        // moment.
        OkGo.<String>get("https://api.shopmember.example/shop/attr/")
                .tag(this)
                .params("type", sx_type + "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Log.i("json", json);
                        SX_classEntity entity = JsonUtils.parse(json, SX_classEntity.class);
                        if (entity.getErrorCode() == 0) {
                            // Exceptions from the getData chain are swallowed; for an empty attrs
                            // array get(0) throws, and attrsList keeps its previous contents.
                            try {
                                attrsList = entity.getData().getAttrs().get(0).getChildren();
                                // A popup not on screen is built again with the new attributes.
                                if (screenHomePw != null && !screenHomePw.isShowing()) {
                                    screenHomePw = null;
                                }
                            } catch (Exception e) {

                            }
                        }

                    }
                });
    }


    private String distance = "";
    /**
     * 筛选弹出窗
     */
    private void screen_show_PopupWin() {

        View.OnClickListener infoListeners = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel resets the popup's selection to position 0 and closes it without a
                    // request; confirm runs the filtered fetch and then closes.
                    case R.id.tv_pw_cs:
                        screenHomePw.setposition(0);
                        screenHomePw.dismiss();
                        break;
                    case R.id.tv_pw_ok:
                        getSXreturn();
                        screenHomePw.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };


        //距离
        CompoundButton.OnCheckedChangeListener compoundButtonOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.cb_all:
                        if (isChecked) {
                            screenHomePw.setposition(1);
                            distance = "";

                        }
                        break;
                    case R.id.cb_500:
                        if (isChecked) {
                            screenHomePw.setposition(2);
                            distance = "500";
                        }
                        break;
                    case R.id.cb_1000:
                        if (isChecked) {
                            screenHomePw.setposition(3);
                            distance = "1000";
                        }
                        break;
                    case R.id.cb_2000:
                        if (isChecked) {
                            screenHomePw.setposition(4);
                            distance = "2000";
                        }
                        break;
                    case R.id.cb_5000:
                        if (isChecked) {
                            screenHomePw.setposition(5);
                            distance = "5000";
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Attribute item taps only show their position in a toast.
        OnRecyclerItemClickListener baseRecyclerItemClickListener = new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position, List<Object> entityLists) {
                ToastUtil.showToast(position+"", activity);

            }
        };

        // The popup takes sx_name and attrsList when it is built, which is why a category change
        // or an attribute refresh sets screenHomePw to null and forces a rebuild.
        screenHomePw = new Screen_home_PW(HomeActivity.this,sx_name,attrsList,infoListeners,compoundButtonOnCheckedChangeListener,baseRecyclerItemClickListener);
        screenHomePw.showAtLocation(search_img, Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,0);


    }
    //筛选结果
    private void getSXreturn() {
        romverAllData();
        OkGo.<String>get("https://api.shopmember.example/shop/filtrate/")
                .tag(this)
                .params("type", sx_type)
                .params("distance", distance)
                .params("attrIds", itemId)
                .params("lbs", App.longitude + "," + App.latitude)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body();
                        Home_listBean entity = JsonUtils.parse(json, Home_listBean.class);
                        if (entity.getErrorCode() == 0) {
                            // With a null shop list nothing is rebuilt and the cleared list and
                            // map stay empty.
                            if (entity.getData().getShops() != null) {
                                //要传的输list
                                home_list = entity.getData().getShops();
                                /**
                                 * 首页列表
                                 */
                                HomeListAdapter adapterList = new HomeListAdapter(HomeActivity.this.activity, home_list);
                                rv_home_list.setAdapter(adapterList);
                                setMarker();

                            }
                        }

                    }
                });

    }

    private List<SX_classEntity.DataBean.AttrsBean.ChildrenBean> attrsList = new ArrayList<>();
		List<File> bitmapList = new ArrayList<>();

    private OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * 首页列表数据
     * @param sx_type
     */
    private void getHomeList(String sx_type) {
        romverAllData();
        // The category index is appended straight to the path, and the reply is parsed into
        // Home_listBean by OkGoUtils.
        OkGoUtils.getInstance().getByOkGo(HomeActivity.this, "https://api.shopmember.example/shop/list/" + sx_type, null, Home_listBean.class, new Callback<Home_listBean>() {
            @Override
            public void onSuccess(Home_listBean info, int statusCode) {
                if (info.getErrorCode() == 0) {
                    //要传的输list
                    // Without a shop list the cleared list stays, as in the filter path.
                    if (info.getData().getShops() != null) {
                        home_list = info.getData().getShops();
                    }
                    // runOnUiThread runs the block at once when already on the UI thread and posts
                    // it otherwise, so the adapter and overlays are always set there.
                    HomeActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /**
                             * 首页列表
                             */
                            HomeListAdapter adapterList = new HomeListAdapter(HomeActivity.this.activity, home_list);
                            rv_home_list.setAdapter(adapterList);
                            setMarker();

                        }
                    });
                }

            }

            // Errors do nothing, so the list and map stay as romverAllData left them.
            @Override
            public void onError(Throwable ex, int statusCode) {
            }
        });

    }

    /**
     * 清楚数据
     */
    private void romverAllData() {
        // Shared first step of both fetch paths; list is only emptied here, so setMarker's
        // list.get(i) logging lines up with home_list.
        list.clear();
        markersList.clear();
        home_list.clear();
        // The list's adapter shows home_list, so it is told at once.
        if (rv_home_list.getAdapter() != null) {
            ((HomeListAdapter) rv_home_list.getAdapter()).notifyDataSetChanged();
        }
        bitmapList.clear();
        // The last marker is removed, then every overlay on the map is cleared.
        if (mMarker != null){
            mMarker.remove();
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    //地图点击监听
    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on bare map closes the open info window.
        mBaiduMap.hideInfoWindow();
    }
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning false leaves POI taps to the map's own handling.
        return false;
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Marker ids are compared with each stored marker; a match at i opens shop i of home_list,
        // which holds only while both lists come from the same setMarker run.
        for (int i = 0; i < markersList.size(); i++) {
            if (marker.getId() == markersList.get(i).getId()) {
                // The shop's gps string is "longitude,latitude", so split[0] is the longitude and
                // split[1] the latitude. For "116.40,39.91", longitude = 116.40 and latitude = 39.91, and the
                // map is centred on LatLng(39.91, 116.40).
                // A missing gps is "0,0", where setMarker placed the marker.
                String gps = home_list.get(i).getGps();
                String[] split = (gps == null || gps.equals("") ? "0,0" : gps).split(",");
                double longitude = Double.parseDouble(split[0]);
                double latitude = Double.parseDouble(split[1]);
                setUserMapCenter(markersList.get(i), latitude, longitude);
                setInfoWindons(i);
            }
        }
        return false;
    }

    /**
     * The window is built inside onResourceReady, so it shows only once the shop image has loaded;
     * a new call replaces the window on screen.
     */
    private void setInfoWindons(int position) {
        //生成一个view

        View viewinfo = View.inflate(this, R.layout.info_windonws, null);
        NiceImageView img = viewinfo.findViewById(R.id.img_infowindon);
        //使用gilde加载图片
        Glide.with(activity)
                .load(home_list.get(position).getShopImg())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The loaded drawable is cast to BitmapDrawable to get its bitmap for the
                        // circular crop.
                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                        //圆形头像
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        img.setImageDrawable(circularBitmapDrawable);

                        TextView title = viewinfo.findViewById(R.id.tv_infowindon_title);
                        TextView info = viewinfo.findViewById(R.id.tv_infowindon_jj);
                        title.setText(home_list.get(position).getName());
                        info.setText(home_list.get(position).getAddress());
                        // The inflated view is drawn to a bitmap because InfoWindow here takes a
                        // BitmapDescriptor; the whole window then reacts as one tap target that
                        // opens shop details.
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(ImageUtils.getViewBitmap(viewinfo));
                        // Anchored at the marker's position with a y offset of 0.
                        InfoWindow mInfoWindow = new InfoWindow(descriptor, markersList.get(position).getPosition(), 0, new InfoWindow.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick() {

                                ActivityStackTrace.gotoShopDetailsActivity(activity, home_list.get(position).getId());

                            }
                        });
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                });

    }

    /**
     * The marker argument is not read. Zoom 18 matches
     * the first-fix zoom in MyLocationListener.
     */
    private void setUserMapCenter(Marker marker, double latitude, double longitude) {
        //定义地图状态
        LatLng startPoint = new LatLng(latitude, longitude);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(startPoint)
                .zoom(18)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }
    /**
     * makeSceneTransitionAnimation, used for the event image, needs API level 21, which is why the
     * NewApi lint check is suppressed.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_info:
                //个人资料
                Intent intent = new Intent(activity, PersonalCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_qiandao:
                //签到
                if (UserManager.getInstance().isLogin()) {
                    requestSign();
                } else {
                    startActivity(new Intent(HomeActivity.this, MobileLoginActivity.class));
                }

                break;
            case R.id.img_new_huodong:
                Intent intent1 = new Intent(activity, HuoD1_Activity.class);
                intent1.putExtra("html",huodong_html);
                // img_huodong is shared under the name "shareNames", so the target screen must use
                // the same transition name for the image to animate across.
                startActivity(intent1, ActivityOptions.makeSceneTransitionAnimation(
											activity, img_huodong, "shareNames").toBundle());
				break;
			case R.id.tv_regarding:
                ActivityStackTrace.gotoAboutActivity(activity);
				break;
            case R.id.tv_privacy:
                startActivity(new Intent(this, Privacy_Law_Activity.class));
                break;
            case R.id.img_search:
                //全局搜索
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.img_screen:
                // The popup is built lazily on the first tap, and again after the category or its
                // attributes change; otherwise it is only shown again.
                if (screenHomePw == null) {
                    screen_show_PopupWin();
                } else {
                    screenHomePw.showAtLocation(search_img, Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,0);
                }
                break;
            case R.id.img_list:
                // The drawer on the end side is toggled: open closes, closed opens.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    drawerLayout.openDrawer(Gravity.END);
                }

                break;
            // This row is visible only while logged out, as set in onResume, so it leads to login.
            case R.id.ll_user_info_2:
                startActivity(new Intent(this, MobileLoginActivity.class));
                break;
            default:
                break;

        }

    }

    /**
     * 签到
     */
    public void requestSign(){
        // The token is appended to the URL path; error code 0 shows the consecutive sign-in count
        // and any other code shows the server's message.
        OkGo.<String>post("https://api.shopmember.example/user/sign/" + UserInfo.token)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SigninEntity loginEntity = JsonUtils.parse(response.body(),SigninEntity.class);
                        if (loginEntity.getErrorCode() == 0){
                            showToast("签到成功,已连续签到 "+loginEntity.getData().getSignCount()+" 天");
                        }else {
                            showToast(loginEntity.getMessage());
                        }
                    }
                });
    }

    private void getHouDong() {
        // On success with an event, its image goes into img_huodong and its content into
        // huodong_html; with no event both stay as they were.
        OkGo.<String>get("https://api.shopmember.example/active/")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HouD_Entity entity = JsonUtils.parse(response.body(), HouD_Entity.class);
                        if (entity.getErrorCode() == 0) {
							if (entity.getData().getActive() != null){
								Glide.with(activity).load(entity.getData().getActive().getImage()).into(img_huodong);
								huodong_html = entity.getData().getActive().getContent();
							}
                        }

                    }
                });

    }

	// 以默认图标标注所有商铺
	private void setMarkerIco() {
		if (mMarker != null){
            mMarker = null;
        }
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        markersList.clear();
        for(int i=0;i<home_list.size();i++){

            // gps is "longitude,latitude", so LatLng takes the latitude first.
            String[] split = home_list.get(i).getGps().split(",");
            double longitude = Double.parseDouble(split[0]);
            double latitude = Double.parseDouble(split[1]);

            // LatLng takes latitude first, so the two parsed parts are swapped here.
            list.add(new LatLng(latitude, longitude));

            Log.v("marker", "setMarker : lat : " + list.get(i).latitude + " lon : " + list.get(i).longitude);
            Log.v("marker", "setMarker : homelist : " + home_list.get(i).getName()
                    + " list : "  + list);


            LatLng point = new LatLng(latitude, longitude);
            BitmapDescriptor marker = BitmapDescriptorFactory.fromResource(R.drawable.markerxiao);
            OverlayOptions option = new MarkerOptions().position(point).icon(marker);
            mMarker = (Marker) mBaiduMap.addOverlay(option);
            markersList.add(mMarker);

        }

	}

	/**
	 * Settings come first, then the location options, listener registration and finally start and
	 * requestLocation, so the listener is registered before the first fix can arrive.
	 */
	private void initMap() {
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //获取UISettings类
        UiSettings uiSettings = mBaiduMap.getUiSettings();
		//控制俯视关闭
		uiSettings.setOverlookingGesturesEnabled(false);//侧转
		uiSettings.setRotateGesturesEnabled(false);//旋转
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        //设置定位参数包括定位模式（高精度定位模式，低功耗定位模式和仅用设备定位模式），是否打开GPS，发起定位请求的间隔时间，是否使用百度自己的gps坐标系等信息。
        initLocation();
        // 注册定位监听
        mLocationClient.registerLocationListener(myListener);
        // 标点点击监听
        mBaiduMap.setOnMarkerClickListener(this);
        //地图点击监听
        mBaiduMap.setOnMapClickListener(this);
        //地图状态监听
        mBaiduMap.setOnMapStatusChangeListener(this);
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        // Fixes are asked for in bd09ll, the coordinate type the Baidu map uses, with a 1000 ms
        // scan span so updates keep coming rather than a single fix.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        int span = 1000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps,如果使用GPS，并在室外，那么GPS的速度更加准确
        option.setLocationNotify(true);//可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个service，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即设置为false
        option.setOpenGps(true);
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 设置标注图标
     */
    private void setMarker() {
        //获取经纬度
        if (mMarker != null){
			mMarker = null;
		}
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
        markersList.clear();
        for(int i=0;i<home_list.size();i++){
            String entityName =  home_list.get(i).getEntityName();

            String substring = home_list.get(i).getGps();
			// A null or empty gps becomes "0,0", which puts that shop's marker at LatLng(0, 0).
			if (home_list.get(i).getGps() == null || home_list.get(i).getGps().equals("")){
				substring = "0,0";
			}
            String[] split = substring.split(",");
            Log.i("testLonLat",split[0]+"");
            // Parts are trimmed, so " 116.40 , 39.91 " parses to longitude 116.40 and latitude
            // 39.91.
            double longitude = Double.parseDouble(split[0].trim());
            double latitude = Double.parseDouble(split[1].trim());

            list.add(new LatLng(latitude, longitude));

            Log.v("marker", "setMarker : lat : " + list.get(i).latitude + " lon : " + list.get(i).longitude);
            Log.v("marker", "setMarker : homelist : " + home_list.get(i).getName()
                    + " list : "  + list);


            LatLng point = new LatLng(latitude, longitude);
            BitmapDescriptor marker ;
            // Shop type 1 gets the star icon, type 2 the robot icon and any other type the default
            // icon.
            int type = home_list.get(i).getType();
            if (type == 1){
                marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_xing);
            }else if (type == 2){
                marker = BitmapDescriptorFactory.fromResource(R.drawable.marker_robot);
            }else {
                marker = BitmapDescriptorFactory.fromResource(R.drawable.markerxiao);
            }

            OverlayOptions option = new MarkerOptions().position(point).icon(marker);

			//跳动标注
			((MarkerOptions) option).animateType(MarkerOptions.MarkerAnimateType.jump);
			mMarker = (Marker) mBaiduMap.addOverlay(option);

			markersList.add(mMarker);

        }

    }

    /**
     *定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {
            // Every fix updates latLng, the shared App coordinates and the location dot; only the
            // first one also moves the camera.
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            App.latitude = location.getLatitude();
            App.longitude = location.getLongitude();
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                // GPS and network fixes are only logged; offline fixes toast the address, and
                // server, network and airplane-mode failures each toast a message.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    Log.v("pcw","setMarker : lat : " + location.getLatitude() + " lon : " + location.getLongitude());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    Log.v("pcw","setMarker : lat : " + location.getLatitude() + " lon : " + location.getLongitude());
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    Toast.makeText(HomeActivity.this, location.getAddrStr(), Toast.LENGTH_SHORT).show();
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    Toast.makeText(HomeActivity.this, "服务器错误，请检查", Toast.LENGTH_SHORT).show();
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    Toast.makeText(HomeActivity.this, "网络错误，请检查", Toast.LENGTH_SHORT).show();
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    Toast.makeText(HomeActivity.this, "手机模式错误，请检查是否飞行", Toast.LENGTH_SHORT).show();
                }
            }

        }


    }

    long mExitTime;// 记录上一次点击窗口关闭按钮或者按下返回键的时间

	/**
	 * The panel is collapsed first when it is expanded or anchored, else an open drawer is closed.
	 * Otherwise the default back handling runs.
	 */
	@Override
	public void onBackPressed() {
		// Close any open sliding layout panels first
        //这是sliding对象
        if (mLayout != null &&
                (mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                        mLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
            mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
	}
    /**
     * The map status callbacks are required by OnMapStatusChangeListener and take no action.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the filter attributes for the current category each time the screen returns.
        getSaixuanClass();
        mMapView.onResume();

        // Logged in shows the user's name row and hides the login row; logged out does the
        // reverse.
        if (UserManager.getInstance().isLogin()){
            userName = UserManager.getUserInfo().getName();
            tv_name.setText(userName);
            ll_uinfo1.setVisibility(View.VISIBLE);
            ll_uinfo2.setVisibility(View.GONE);
        }else {
            ll_uinfo1.setVisibility(View.GONE);
            ll_uinfo2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view follows the activity lifecycle: onResume, onPause and onDestroy are each
        // passed on to it. The location updates end with the screen.
        mLocationClient.stop();
        mMapView.onDestroy();
    }

    /**
     * A back press with repeat count 0 is consumed here and goes to exit(), unless the drawer is
     * open or the panel expanded or anchored: onBackPressed closes those. Held repeats fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0
                && !drawerLayout.isDrawerOpen(Gravity.END)
                && mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED
                && mLayout.getPanelState() != SlidingUpPanelLayout.PanelState.ANCHORED) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // mExitTime starts at 0, so the first press shows the toast. A press at 10000 ms stores
        // 10000; a second at 11500 is 1500 ms later and exits, while one at 12500 is 2500 ms later
        // and shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(activity, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // finish is followed by System.exit(0), which ends the whole process and not just this
            // screen.
            System.exit(0);
        }
    }



}
