/*
 * Shows one shop's page: it loads the shop's details by id, then its goods list, lets the user put
 * goods into a shared shopping cart, submits the selection for an order, and starts in-app
 * navigation to the shop. Every network reply arrives in netCallback and is told apart by request
 * code: 10 for the details, 1 for the goods and 2 for the order selection, whose reply opens
 * ConfirmOrderActivity. The details reply fills shopsBean and triggers the goods request; item
 * clicks, the phone link, the order screen and the route planner all read that field. The cart
 * singleton is fetched in onResume, switches the bottom bar between its two states and is emptied
 * in onDestroy. Route planning needs storage and location permissions and an initialized Baidu
 * navigation engine; when navigation starts, the start node is handed to GuideActivity.
 */
package com.dalbevex.member.activitys.shop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalbevex.member.App;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.GuideActivity;
import com.dalbevex.member.activitys.shop.Adapter.GoodsListAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.GoodsBean;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.bean.NetGoodsListBean;
import com.dalbevex.member.bean.NetOrderAlipyBean;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.bean.NetShopsBean;
import com.dalbevex.member.manager.ShoppingCartManager;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.CustomListView;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.NormalUtils;
import com.dalbevex.member.utils.SharedPreferencesUtils;
import com.dalbevex.member.utils.Toasty;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_details)
public class ShopDetailsActivity extends NewBaseActivity {

    /**
     * Intent extra keys: callers pass the shop id as an int under TYPE_INTENT_ID, and the shop
     * bean is sent on to ConfirmOrderActivity under the same text as TYPE_INTENT_SHOP.
     */
    public static final String TYPE_INTENT_SHOP = "type_intent_shop";
    public static final String TYPE_INTENT_ID = "type_intent_shopid";
    @ViewInject(R.id.listview)
    CustomListView mlistview;

    @ViewInject(R.id.tab_shop)
    private TabLayout tabShop;
    @ViewInject(R.id.img_shop_gps)
    private ImageView img_gps;
    @ViewInject(R.id.ll_shop_info)
    LinearLayout ll_shop_info;
    @ViewInject(R.id.ll_jianjie)
    private View ll_jianjie;
    @ViewInject(R.id.tv_jianjie)
    private TextView tv_jianjie;

    @ViewInject(R.id.shop_name)
    TextView shopName;
    @ViewInject(R.id.phone)
    TextView phoneTv;
    @ViewInject(R.id.time)
    TextView timeTv;
    @ViewInject(R.id.detail)
    TextView detailTv;
    @ViewInject(R.id.shopicon)
    ImageView shopIcon;
    @ViewInject(R.id.se_ok)
    TextView mChooseOkTv;
    @ViewInject(R.id.bottim_layout_no_goods)
    View mNoGoodsView;
    @ViewInject(R.id.bottim_layout_goods)
    View mGoodsView;
    @ViewInject(R.id.hottopics)
    LinearLayout mHottopicsView;
    @ViewInject(R.id.bottim_layout)
    View mBottomView;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;


    /**
     * Replaced on every showGoodsCategoryDialog call, so the dialog's close callback dismisses the
     * one most recently shown.
     */
    GoodsCategoryDialog goodsCategoryDialog;

    /**
     * Null until the detail reply (code 10) arrives; read by the item click listener, the phone
     * link, the order screen extras and setGPS_data.
     */
    MapListItemBean.ShopsBean shopsBean;
    /**
     * Shop id taken from the intent; used for the detail URL, the goods list request and the cart
     * JSON. A missing key reads as 0.
     */
    int shopsBeanId;
    GoodsListAdapter goodsListAdapter;
    View mListHeadView;
    /**
     * Shared cart singleton, assigned in onResume; every cart read in this class goes through this
     * field.
     */
    ShoppingCartManager shoppingCartManager;
    NetOrderChooseBean netOrderChooseBean;
    /**
     * Cart JSON built in requestOrderChooseOver and forwarded unchanged to ConfirmOrderActivity
     * once the code 2 reply arrives.
     */
    private String orderBuyJson;
    MaterialDialog promptDialog;
    private NetGoodsListBean netGoodsListBean;
    /**
     * 地图
     */
    static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * Start node of the last planned route, kept so the navigation handler can pass it to
     * GuideActivity.
     */
    private BNRoutePlanNode mStartNode = null;
    private static final String APP_FOLDER_NAME = "com.dalbevex.member";
    ArrayList<GoodsBean> goodsList = new ArrayList<>();
    /**
     * Request code that onRequestPermissionsResult matches before it retries initNavi.
     */
    private static final int authBaseRequestCode = 1;
    private static final String[] authBaseArr = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION"};
    String authinfo;
    /**
     * Becomes true only when the navigation engine is already initialized or reports initSuccess;
     * setGPS_data refuses to plan a route until then.
     */
    private boolean hasInitSuccess = false;
    /**
     * External storage root from getSdcardDir, or null when storage is not mounted, in which case
     * initViews skips navigation setup.
     */
    String mSDCardPath = null;

    /**
     * Builds the two tabs, goods list and shop intro, and swaps the content they show. Tab 0 shows
     * the list and the bottom cart bar and hides the info block; tab 1 does the reverse. The
     * listener is attached after the tabs are added, so it does not fire for the tab selected at
     * start; the initial visibility comes from the layout and the detail reply.
     */
    public void initHead() {
        mlistview.setFocusable(false);
        ll_shop_info.setFocusable(false);
        tabShop.addTab(tabShop.newTab().setText("商品列表"));
        tabShop.addTab(tabShop.newTab().setText("店铺简介"));
        tabShop.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    ll_shop_info.setVisibility(View.GONE);
                    mlistview.setVisibility(View.VISIBLE);
                    mBottomView.setVisibility(View.VISIBLE);
                } else {
                    ll_shop_info.setVisibility(View.VISIBLE);
                    mlistview.setVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Switches the bottom bar between its empty and filled layouts by the cart's item count; the
     * ids argument is not read. An empty cart (size 0) shows the no-goods view and hides the goods
     * view; any other size does the reverse.
     */
    private void refShoppingCar(String ids) {

        if (shoppingCartManager.getGoods().size() == 0) {
            mNoGoodsView.setVisibility(View.VISIBLE);
            mGoodsView.setVisibility(View.GONE);
        } else {
            mNoGoodsView.setVisibility(View.GONE);
            mGoodsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The singleton is fetched again before the bar is refreshed, so the bar reflects the cart
        // as it is now.
        shoppingCartManager = ShoppingCartManager.getInstance();
        refShoppingCar(shopsBeanId + "");
        goodsListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the shop id, creates the dialog and adapter, and wires the confirm and GPS buttons.
     * Navigation is initialized only when external storage is available, and the tabs are built
     * last.
     */
    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity, "门店");
        shopsBeanId = getIntent().getExtras().getInt(TYPE_INTENT_ID);
        goodsCategoryDialog = new GoodsCategoryDialog(this);
        goodsListAdapter = new GoodsListAdapter(this);
        mlistview.setAdapter(goodsListAdapter);
        // The confirm button submits the current cart with immediately set to false.
        mChooseOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOrderChooseOver();
            }
        });
        img_gps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGPS_data();
            }
        });
        // initDirs also fills mSDCardPath, which initNavi passes to the engine, so it must run
        // first.
        if (initDirs()) {
            initNavi();
        }
        initHead();
    }

    /**
     * 打开默认的浏览器
     */
    public void goBrowser(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            if (hasPreferredApplication(this, intent) == false) {
                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            }
            startActivity(intent);// 如果设置了首选浏览器。打开首选浏览器并跳转到指定网页，如果未设置默认浏览器，弹出 选择浏览器对话框。
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * 判断是否设置了处理该 Intent 的首选应用
     */
    public boolean hasPreferredApplication(Context context, Intent paramIntent) {
        ResolveInfo localResolveInfo = context.getPackageManager().resolveActivity(paramIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return !"android".equals(localResolveInfo.activityInfo.packageName);
    }

    /**
     * Starts the load chain: the detail reply (code 10) in turn requests the goods list.
     */
    @Override
    protected void initDatas() {
        requestShopDetails();

    }

    @Override
    public void netCallback(int requestCode, BaseBean bean) {
        super.netCallback(requestCode, bean);
        if (requestCode == 1) {
            netGoodsListBean = (NetGoodsListBean) bean;
            // Code 1: the goods list reply replaces the adapter's data.
            goodsListAdapter.setDatas(netGoodsListBean.getGoods());
            goodsListAdapter.notifyDataSetChanged();
        }
        if (requestCode == 2) {
            // Code 2: the order-selection reply, the shop and the cart JSON are handed to
            // ConfirmOrderActivity.
            netOrderChooseBean = (NetOrderChooseBean) bean;
            Intent intent = new Intent(activity, ConfirmOrderActivity.class);
            intent.putExtra("type_intent_order_choose", netOrderChooseBean);
            intent.putExtra("type_intent_shop", shopsBean);
            intent.putExtra("orderBuyJson", orderBuyJson);
            startActivity(intent);
        }
        if (requestCode == 3) {
            NetOrderAlipyBean alipyBean = (NetOrderAlipyBean) bean;
        }
        if (requestCode == 10) {
            // Code 10: the shop details arrive. Type 3 shops show the plain intro view instead of
            // the info block; every other type shows the info block.
            shopsBean = ((NetShopsBean) bean).getShop();
            if (shopsBean.getType() == 3) {
                ll_shop_info.setVisibility(View.GONE);
                ll_jianjie.setVisibility(View.VISIBLE);
            } else {
                ll_shop_info.setVisibility(View.VISIBLE);
                ll_jianjie.setVisibility(View.GONE);
            }
            // The goods list is requested only after the details, and the item click listener is
            // set only here, so list taps before this reply do nothing.
            request(shopsBeanId + "");
            refShoppingCar(shopsBeanId + "");
            mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    GoodsBean bean = (GoodsBean) goodsListAdapter.getItem(position);

                    // Opens goods details with the tapped item's id and the shop's id, both as
                    // strings.
                    ActivityStackTrace.gotoGoodsDetailsActivity(ShopDetailsActivity.this, bean.getId() + "", shopsBean.getId() + "");
                }
            });
            // Glide loads the shop image; the callback sets the icon and derives the title colour
            // from the bitmap.
            Glide.with(activity).load(shopsBean.getShopImg()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    shopIcon.setImageBitmap(bitmap);
                    getBitmapColor(bitmap, shopsBean.getNameX());
                }
            });
            shopName.setText(shopsBean.getNameX());
            phoneTv.setText(shopsBean.getPhone());

            timeTv.setText(shopsBean.getStartEndTime());
            detailTv.setText(shopsBean.getDescribe());
            tv_jianjie.setText(shopsBean.getDescribe());
            shopName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Tapping the phone number opens the dialer with that number.
            phoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPhone(shopsBean.getPhone());
                }
            });
        }
    }

    /**
     * Palette runs asynchronously. When the image has a light vibrant swatch, the title takes its
     * colour; otherwise the title keeps its current colour. The shop name is set as the title
     * either way.
     */
    private void getBitmapColor(Bitmap bitmap, final String title) {
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                Palette.Swatch vibrant = palette.getLightVibrantSwatch();
                if (vibrant != null) {
                    tvTitle.setTextColor(vibrant.getRgb());

                }
                tvTitle.setText(title);
            }
        });
    }

    /**
     * Sizes the ImageView as a square one pixel wider than the screen. On a 1080-pixel-wide
     * display, both width and height become (int)(1080 + 1) = 1081. It changes the view's existing
     * layout params, so the view must already have some.
     */
    public void setImageHW(ImageView im, Context context) {
        im.setAdjustViewBounds(true);//图片适应imageView
        //获取窗口宽高
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        float scaleWidth = (float) dm.widthPixels;//窗口宽度
        ViewGroup.LayoutParams params = im.getLayoutParams();
        //设置宽高
        int h_px = (int) (scaleWidth + 1);
        int w_px = h_px;
        params.width = w_px;
        params.height = h_px;//设置高
        im.setLayoutParams(params);
    }

    /**
     * 自动拨号的操作
     */
    public void callPhone(String telPhone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + telPhone));
        startActivity(intent);

    }


    @Override
    public void netCallbackError(int requestCode, String content) {
        super.netCallbackError(requestCode);

        if (content.equals("token错误")) {
            Toasty.error(activity, "账号在另一台设备登录，请重新登录！").show();
        } else {
            Toasty.success(activity, content).show();
        }

    }

    /**
     * 门店自提提示弹窗
     */
    public void promptDialog() {
        boolean isPrompt = SharedPreferencesUtils.getBoolean(getApplicationContext(), "isPrompt", true);
        if (isPrompt)
            promptDialog = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您购买商品后，需到相关门店自提")
                    .positiveText("确定")
                    .widgetColor(getResources().getColor(R.color.com_color_yellow))
                    .checkBoxPrompt("不再提醒", false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                SharedPreferencesUtils.saveBoolean(getApplicationContext(), "isPrompt", false);
                            } else {
                                SharedPreferencesUtils.saveBoolean(getApplicationContext(), "isPrompt", true);
                            }

                        }
                    })
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            if (which == DialogAction.POSITIVE) {
                                promptDialog.dismiss();
                            }
                        }

                    })
                    .show();
    }

    /**
     * Requests the goods list for shopid with the user's token through the base class's GET
     * helper; the reply comes back as request code 1.
     */
    private void request(String shopid) {
        RequestParams requestParams = new RequestParams("https://api.member-shop.example/shop/goods/list");
        requestParams.addBodyParameter("shopId", shopid);
        requestParams.addBodyParameter("token", UserInfo.token);
        reqNetGet(requestParams, 1, NetGoodsListBean.class);
    }

    /**
     * Builds the order-selection request from the cart. Without a logged-in user, it opens login
     * and sends nothing. The token goes in the URL path, the cart JSON is the body, and the
     * "immediately" parameter is added only when it is true.
     */
    public void requestOrderChooseOver(Boolean immediately) {

        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        orderBuyJson = shoppingCartManager.getOrderBuyJson(shopsBeanId, "", 0, true);
        RequestParams requestParams = new RequestParams("https://api.member-shop.example/order/choose_over/" + UserInfo.token);
        requestParams.addHeader("Content-Type", "application/json");
        if (immediately) requestParams.addBodyParameter("immediately", immediately + "");
        requestParams.setBodyContent(orderBuyJson);
        reqNet(requestParams, 2, NetOrderChooseBean.class);
    }

    private void requestOrderChooseOver() {
        requestOrderChooseOver(false);
    }

    /**
     * Detail request for shopsBeanId; its reply comes back as request code 10.
     */
    private void requestShopDetails() {
        RequestParams requestParams = new RequestParams("https://api.member-shop.example/shop/detail/" + shopsBeanId);
        reqNet(requestParams, 10, NetShopsBean.class);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 刷新已选商品列表
    ///////////////////////////////////////////////////////////////////////////
    public void refreshGoodsList() {
        ArrayList<ShoppingCartManager.GoodsForOrderBean> visList = shoppingCartManager.getVisList();
        mHottopicsView.removeAllViews();
        for (ShoppingCartManager.GoodsForOrderBean goodsForOrderBean : visList) {
            additems(goodsForOrderBean);
        }
        refShoppingCar("");
    }

    ///////////////////////////////////////////////////////////////////////////
    // 展示商品详细选项
    ///////////////////////////////////////////////////////////////////////////
    public void showGoodsCategoryDialog(GoodsBean goodsBean) {
        goodsCategoryDialog = new GoodsCategoryDialog(this);
        goodsCategoryDialog.showCustomizeDialog(goodsBean, new GoodsCategoryDialog.OnGoodsCategoryDialogChange() {
            @Override
            public void onNumberChange(int number, int state) {
                refreshGoodsList();
            }

            @Override
            public void onClick(View v) {
                goodsCategoryDialog.dismiss();
            }

        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 添加项
    ///////////////////////////////////////////////////////////////////////////
    public void additems(ShoppingCartManager.GoodsForOrderBean bean) {
        View v = LayoutInflater.from(this).inflate(R.layout.activity_shop_details_bottom_item, null);
        ImageView image = v.findViewById(R.id.image);
        TextView number = v.findViewById(R.id.number);
        ImageUtils.imageLoad(image, bean.icon);
        number.setText("x" + bean.num);
        mHottopicsView.addView(v);
    }


    private void initNavi() {

        // From Android M on, missing permissions are requested and this call returns without
        // starting the engine; onRequestPermissionsResult calls it again once they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasBasePhoneAuth()) {
                this.requestPermissions(authBaseArr, authBaseRequestCode);
                return;
            }
        }
        // An engine that is already initialized is reused: only the flag is set and init is
        // skipped.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            hasInitSuccess = true;
            return;
        }
        // Init is asynchronous. Only initSuccess sets hasInitSuccess and then starts TTS; a
        // failure just shows its error code.
        BaiduNaviManagerFactory.getBaiduNaviManager().init(this,
                mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        if (0 != status) {
                            String result = "key校验失败, " + msg;
                        }

                    }

                    @Override
                    public void initStart() {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化开始", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void initSuccess() {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化成功",
                                Toast.LENGTH_SHORT).show();
                        hasInitSuccess = true;
                        // 初始化tts
                        initTTS();
                    }

                    @Override
                    public void initFailed(int errCode) {
                        Toast.makeText(getApplicationContext(), "百度导航引擎初始化失败 " + errCode,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setGPS_data() {
        // The gps string is read as "longitude,latitude": "116.40,39.90" gives latitude 39.90 and
        // longitude 116.40. It needs at least one comma. Taps before the detail response (request
        // code 10) has set shopsBean are ignored, and without a ready navigation engine the route
        // is reported as failed.
        if (shopsBean == null) return;
        if (!hasInitSuccess) {
            Toast.makeText(getApplicationContext(), "算路失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] gps = shopsBean.getGps().split(",");

        // 坐标类型 2
        BNRoutePlanNode sNode = new BNRoutePlanNode.Builder()
                .latitude(App.latitude)
                .longitude(App.longitude)
                .coordinateType(2)
                .build();
        BNRoutePlanNode eNode = new BNRoutePlanNode.Builder()
                .latitude(Double.parseDouble(gps[1]))
                .longitude(Double.parseDouble(gps[0]))
                .coordinateType(2)
                .build();
        // Kept for the handler, which passes it to GuideActivity when navigation starts.
        mStartNode = sNode;


        routePlanToNavi(sNode, eNode);
    }

    /**
     * Plans a route through the list in order, start then end. Messages come through a Handler on
     * the main looper, so the toasts and the GuideActivity launch run on the UI thread.
     */
    private void routePlanToNavi(BNRoutePlanNode sNode, BNRoutePlanNode eNode) {
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(sNode);
        list.add(eNode);
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list,
                1,
                null,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // 1000: 开始算路, 1002: 算路成功, 1003: 算路失败, 8000: 进入导航
                        switch (msg.what) {
                            case 1000:
                                Toast.makeText(getApplicationContext(), "正在计算路线，请稍后...", Toast.LENGTH_LONG)
                                        .show();
                                break;
                            case 1002:
                                Toast.makeText(getApplicationContext(), "算路成功",
                                        Toast.LENGTH_SHORT).show();
                                // 躲避限行消息
                                Bundle infoBundle = (Bundle) msg.obj;
                                // On success, the bundle may carry traffic-restriction text, which
                                // is only logged.
                                if (infoBundle != null) {
                                    String info = infoBundle.getString("traffic_limit_info");
                                    Log.d("OnSdkDemo", "info = " + info);
                                }
                                break;
                            case 1003:
                                Toast.makeText(getApplicationContext(), "算路失败",
                                        Toast.LENGTH_SHORT).show();
                                // The handler is unregistered on failure and on entering
                                // navigation, which ends this request; start and success messages
                                // leave it registered.
                                BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                                break;
                            case 8000:
                                Toast.makeText(getApplicationContext(), "路线规划成功准备进入导航",
                                        Toast.LENGTH_SHORT).show();

                                // mStartNode is passed under ROUTE_PLAN_NODE for GuideActivity to
                                // read.
                                Intent intent = new Intent(ShopDetailsActivity.this, GuideActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(ROUTE_PLAN_NODE, mStartNode);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // initNavi asked for these and returned; once they are granted the engine is started.
        if (requestCode == authBaseRequestCode && hasBasePhoneAuth()) {
            initNavi();
        }
    }

    /**
     * Returns false at the first of the two permissions not granted, and true only when both are
     * granted.
     */
    private boolean hasBasePhoneAuth() {
        PackageManager pm = this.getPackageManager();
        for (String auth : authBaseArr) {
            if (pm.checkPermission(auth, this.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes sure the app folder exists under the storage root. Returns false when storage is
     * unmounted or mkdir throws, and initViews then skips navigation setup. With storage mounted,
     * the folder is created on the first call and left untouched on later ones.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    /**
     * Called only from initSuccess, with the same storage root and folder name as the engine.
     */
    private void initTTS() {
        // 使用内置TTS
        BaiduNaviManagerFactory.getTTSManager().initTTS(getApplicationContext(),
                getSdcardDir(), APP_FOLDER_NAME, NormalUtils.getTTSAppID());

    }

    /**
     * Root for navigation data: a subfolder of external storage when storage is mounted, otherwise
     * null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString() + "/xingmi";
        }
        return null;
    }

    /**
     * Empties the shared cart when this screen is destroyed, so its selections do not carry over
     * to the next shop opened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        shoppingCartManager.clearShoppingCart();
    }

}
