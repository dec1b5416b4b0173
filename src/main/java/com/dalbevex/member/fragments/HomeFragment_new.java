/*
 * Builds the home screen: a banner, a horizontal list of recommended goods with a moving indicator
 * line, a horizontal list of featured shops, and activity-category tabs that drive a ViewPager.
 * initViews wires the views, initData starts the network loads, and pull-to-refresh repeats the
 * two main loads after a delay. Each load's success callback fills its own views, and
 * homeNewEntity, startshopList and the tab lists hold the latest payloads that click handlers read
 * later. For logged-in users, onResume starts a chain of requests (isMWX, then isGetGift, then
 * getGiftList) that ends in a gift-pack dialog, and the flag and period saved in UserManager limit
 * how often it opens by itself. A separate VIP upgrade dialog can offer sharing a poster image to
 * WeChat.
 */
package com.dalbevex.member.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.activitys.Mwx_get_gift_Activity;
import com.dalbevex.member.activitys.SearchActivity;
import com.dalbevex.member.adapter.HomeStartShopAdapter;
import com.dalbevex.member.adapter.MWX_one_Adapter;
import com.dalbevex.member.adapter.OnRecyclerItemClickListener;
import com.dalbevex.member.adapter.RecommendedAdapter;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.GiftBean;
import com.dalbevex.member.bean.HomeNewEntity;
import com.dalbevex.member.bean.IsMwx;
import com.dalbevex.member.bean.ReportsEntityClass;
import com.dalbevex.member.bean.VipRemindEntity;
import com.dalbevex.member.fragments.home.HomeSectionsPagerAdapter;
import com.dalbevex.member.house.StoreHouseHeader;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.ButtomDialogView;
import com.dalbevex.member.ui.view.ResizableImageView;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.DataUtils;
import com.dalbevex.member.utils.GlideImageLoader;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ScreenUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yan.pullrefreshlayout.PRLCommonUtils;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home_new)
public class HomeFragment_new extends BaseFragment implements OnBannerListener {
    @ViewInject(R.id.view_pager)
    private ViewPager homeViewpager;
    @ViewInject(R.id.tabs)
    private TabLayout tabHomeZb;
    @ViewInject(R.id.home_new_banner)
    private Banner homeNewBanner;
    /**
     * Holds the last home payload whose errorCode was 0. OnBannerClick reads getBroads from it,
     * and banner images only exist after initBanner ran in the same callback that set this field.
     */
    private HomeNewEntity homeNewEntity;
    /**
     * Replaced, not appended, on each successful home load; the shop click listener reads it at
     * click time, so positions match the adapter built from this same list.
     */
    private List<HomeNewEntity.DataBean.ShopRecommendBean> startshopList = new ArrayList<>();
    @ViewInject(R.id.rv_home_new_honor)
    private RecyclerView rvHomeNewHonor;
    @ViewInject(R.id.rv_home_new_recommended)
    private RecyclerView rvHomeNewRecommended;
    @ViewInject(R.id.main_line)
    private View view_line;
    /**
     * Banner image URLs, rebuilt by initBanner in the same order as getBroads.
     */
    private List<String> urlList = new ArrayList<>();
    @ViewInject(R.id.swipeRefreshLayout)
    private PullRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.appBarLayout)
    private AppBarLayout appBarLayout;
    @ViewInject(R.id.img_home_sousou)
    private ImageView img_sousou;
    Gson gson = new Gson();

    /**
     * listname, listid and reportsList are parallel: index i of each describes tab i and the page
     * handed to the pager adapter.
     */
    private List<String> listname = new ArrayList<>();
    private List<String> listid = new ArrayList<>();
    private List<ReportsEntityClass.DataBean.AttrsBean> reportsList = new ArrayList<>();

    public static HomeFragment_new newInstance() {
        return new HomeFragment_new();
    }

    @Override
    protected void initViews() {
        initRefreshLayout();
        // Only logged-in users at VIP level 1 for whom islv() is false, and whose user info is not
        // marked reminded, send the upgrade-reminder request.
        if (UserManager.getInstance().isLogin() && !UserManager.getInstance().islv() && UserManager.getUserInfo().getVip().getLevel() == 1) {
            if (!UserManager.getUserInfo().isReminded())
                getVip();
        }

        img_sousou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        // A tap always runs the received check again, while onResume only opens the gift flow by
        // itself when the stored flag is "no".
        vlibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGetGift();
            }
        });
        // Pull-to-refresh works only while the app bar is fully expanded (offset 0); once it
        // collapses, any refresh in progress is ended and pulling is disabled until the bar is
        // expanded again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    swipeRefreshLayout.setRefreshEnable(true);
                } else {
                    swipeRefreshLayout.refreshComplete();
                    swipeRefreshLayout.setRefreshEnable(false);
                }
            }
        });
        tabHomeZb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // The single-argument setTextAppearance(int) exists only from API 23, which is why
            // this lint check is suppressed.
            @SuppressLint("NewApi")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets a custom centered black TextView at 16 (setTextSize
                // defaults to sp) with the tab's own text; onTabUnselected removes it, so that tab
                // goes back to its default look.
                TextView textView = new TextView(getActivity());

                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16f, getResources().getDisplayMetrics());
                textView.setTextSize(16f);
                textView.setTextAppearance(R.style.TextBody);

                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setText(tab.getText());
                tab.setCustomView(textView);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void initData() {
        // The two loads run asynchronously and independently; the scroll listener can be attached
        // before any adapter exists, because it only reads offsets when scrolling happens.
        getHomeData();
        getStartReportsClass();
        setRvHomeRecommendedScrBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the gift button follows the login state, for example hiding
        // after logout.
        if (UserManager.getInstance().isLogin()) {
            isMWX();
        } else {
            vlibao.setVisibility(View.GONE);
        }

    }

    /**
     * Filled by getVip before show_lingqu_lv_libao reads it; that method expects a user with a VIP
     * entry and at least one coupon, since it reads index 0.
     */
    VipRemindEntity.DataBean vipRemind;

    private void getVip() {
        HttpParams params = new HttpParams();
        params.put("referer", "0");
        OkGoUtils.getInstance().getByOkGo("https://api.app.example/vip/upgrade_remind/" + UserInfo.getToken(), params, VipRemindEntity.class, new Callback<VipRemindEntity>() {
            @Override
            public void onSuccess(VipRemindEntity vipRemindEntity, int statusCode) {
                // A non-zero errorCode or a network error shows nothing; the dialog opens only
                // with fresh data.
                if (vipRemindEntity.getErrorCode() == 0) {
                    vipRemind = vipRemindEntity.getData();
                    show_lingqu_lv_libao();
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {

            }
        });
    }

    /**
     * Fills the reward dialog from vipRemind: the first coupon's amount, its threshold and its
     * start–end range, plus the user's score. Level 1 replaces these with new-user texts and a
     * 7-day validity line, levels 2 to 8 each swap the background image and share-button drawable,
     * and any other level keeps the layout defaults. After the dialog is shown, saveLV(true) is
     * stored.
     */
    public void show_lingqu_lv_libao() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.lv_lingqu_dialog, null);
        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView message_tv2 = view.findViewById(R.id.message_tv2);
        ImageView img_back = view.findViewById(R.id.img_back);
        TextView tv_shumu = view.findViewById(R.id.tv_shumu);
        TextView tv_manjian = view.findViewById(R.id.tv_manjian);
        TextView tv_lv_jiangli = view.findViewById(R.id.tv_lv_jiangli);
        TextView tv_youxiaoqi = view.findViewById(R.id.tv_youxiaoqi);
        TextView tv_manjian2 = view.findViewById(R.id.tv_manjian2);
        LinearLayout ll_look = view.findViewById(R.id.ll_look);
        Button btn_fenxiang = view.findViewById(R.id.btn_fenxiang);
        ResizableImageView img_bg = view.findViewById(R.id.img_bg);
        title_tv.setText("恭喜您获得" + vipRemind.getUser().getVip().getName());
        tv_shumu.setText(vipRemind.getCoupons().get(0).getSubtractMoney());
        // Builds the threshold line, e.g. a full money of 100 gives "满100元可用".
        tv_manjian.setText("满" + vipRemind.getCoupons().get(0).getFullMoney() + "元可用");
        tv_lv_jiangli.setText(vipRemind.getUser().getVip().getName() + "奖励");
        tv_manjian2.setText(vipRemind.getCoupons().get(0).getStartTime() + "-" + vipRemind.getCoupons().get(0).getEndTime());
        tv_youxiaoqi.setText("有效期限:");


        message_tv2.setText("当前星值" + vipRemind.getUser().getScore());

        int level = vipRemind.getUser().getVip().getLevel();
        // For level 1 the range line set above is overwritten with the coupon's name, and the
        // score line with "新人专享".
        if (level == 1) {//新人限时礼包,设置

            tv_youxiaoqi.setText("有效期限:7天");
            tv_manjian2.setText(vipRemind.getCoupons().get(0).getName());
            message_tv2.setText("新人专享");
        } else if (level == 2) {

            img_bg.setImageResource(R.drawable.jinxingbeijing_dialog_bg);
            btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_jinxing_huang_lv_half);
        } else if (level == 3) {
            img_bg.setImageResource(R.drawable.diqiubeijing_dialog_bg);
            btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_diqiu_lv_half);
        } else if (level == 4) {
            img_bg.setImageResource(R.drawable.huoxingbeijing_dialog_bg);
            btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_huoxing_hong_lv_half);
        } else if (level == 5) {
            img_bg.setImageResource(R.drawable.muxingbeijing_dialog_bg);
            btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_muxing_huang_half);
        } else if (level == 6) {
            img_bg.setImageResource(R.drawable.tuxingbeijing_dialog_bg);
            btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_tuxing_juhuang_half);
        } else if (level == 7) {
            img_bg.setImageResource(R.drawable.tianwangxingbeijing_dialog_bg);
            btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_twx_lv_half);
        } else if (level == 8) {
            img_bg.setImageResource(R.drawable.haiwangxingbejing_dialog_bg);
            btn_fenxiang.setBackgroundResource(R.drawable.drawable_round_hwx_zi_half);
        }
        builder.setView(view);
        // builder.show() creates and shows the dialog; the window background is then made
        // transparent so only the inflated layout's own background is visible.
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ll_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackTrace.gotoCouponActivity(getActivity());
            }
        });
        btn_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the bottom share sheet on top of this dialog; the reward dialog stays
                // open.
                showShartWX();
            }
        });
        dialog.show();

        UserManager.getInstance().saveLV(true);
    }

    /**
     * 获取首页数据
     */
    private void getHomeData() {
        // On errorCode 0 this stores the payload, replaces startshopList, and then rebuilds the
        // banner, the recommended list and the shop list; getStartShop ends the refresh animation.
        // Other error codes and failures change nothing.
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.app.example/index", null, HomeNewEntity.class, new Callback<HomeNewEntity>() {
            @Override
            public void onSuccess(HomeNewEntity homeNewEntity, int statusCode) {
                if (homeNewEntity.getErrorCode() == 0) {
                    HomeFragment_new.this.homeNewEntity = homeNewEntity;
                    // Must be assigned before getStartShop, which builds its adapter and click
                    // listener from this field.
                    startshopList = HomeFragment_new.this.homeNewEntity.getData().getShop_recommend();
                    initBanner(homeNewEntity.getData().getBroads());
                    setRvHomeNewRecommended(homeNewEntity.getData().getGoods_recommend());
                    getStartShop();
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {

            }
        });


    }

    /**
     * 初始化banner
     */
    private void initBanner(List<HomeNewEntity.DataBean.BroadsBean> list) {
        // Cleared first so a refresh doesn't append: loading three broads twice still yields three
        // URLs, not six.
        if (urlList.size() != 0) {
            urlList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            urlList.add(list.get(i).getImg());
        }
        // Images load through GlideImageLoader, pages rotate every 5000 ms with a centered
        // indicator, and clicks come back to OnBannerClick with the page position.
        homeNewBanner
                .setImages(urlList)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start()
                .setDelayTime(5000)
                .setIndicatorGravity(BannerConfig.CENTER);
    }

    /**
     * banner点击
     */
    @Override
    public void OnBannerClick(int position) {
        // Types map as follows: 0 opens shop details, 2 opens the activity page with activeId, and
        // any other type opens goods details. position matches getBroads because urlList was filled
        // in that same order.
        if (homeNewEntity.getData().getBroads().get(position).getType() == 0) {
            ActivityStackTrace.gotoShopDetailsActivity(getActivity(), homeNewEntity.getData().getBroads().get(position).getShopId());
        } else if (homeNewEntity.getData().getBroads().get(position).getType() == 2) {
            Intent goin = new Intent(getActivity(), HuoD1_Activity.class);
            goin.putExtra("banner", 0);
            goin.putExtra("activeId", "" + homeNewEntity.getData().getBroads().get(position).getActiveId());
            startActivity(goin);
        } else {
            ActivityStackTrace.gotoGoodsDetailsActivity(getActivity(), "" + homeNewEntity.getData().getBroads().get(position).getGoodsId(), "" + homeNewEntity.getData().getBroads().get(position).getShopId());
        }
    }

    /**
     * 精品推荐
     */
    private void setRvHomeNewRecommended(List<HomeNewEntity.DataBean.GoodsRecommendBean> goos_recommend) {
        // A fresh horizontal adapter is set on each load. Nested scrolling is off, so horizontal
        // drags on this list are not passed as nested scrolls to the parents.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHomeNewRecommended.setNestedScrollingEnabled(false);
        rvHomeNewRecommended.setLayoutManager(linearLayoutManager);
        RecommendedAdapter recommendedAdapter = new RecommendedAdapter(goos_recommend, getActivity());
        rvHomeNewRecommended.setAdapter(recommendedAdapter);
        recommendedAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int pos, List<Object> list) {
                //精品推荐
                ActivityStackTrace.gotoGoodsDetailsActivity(getActivity(), "" + goos_recommend.get(pos).getId(), "" + goos_recommend.get(pos).getShopId0());
            }
        });
    }

    /**
     * 星饰品牌
     */
    private void getStartShop() {
        // Rebuilt on every successful home load; the click listener reads startshopList at click
        // time rather than a copy.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHomeNewHonor.setLayoutManager(linearLayoutManager);
        HomeStartShopAdapter homeStartShopAdapter = new HomeStartShopAdapter(startshopList, getActivity());
        rvHomeNewHonor.setAdapter(homeStartShopAdapter);
        homeStartShopAdapter.setRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(int pos, List<Object> list) {
                ActivityStackTrace.gotoShopDetailsActivity(getActivity(), startshopList.get(pos).getShopId());
            }
        });
        // Ends the pull-to-refresh animation once the home payload has been applied.
        swipeRefreshLayout.refreshComplete();
    }

    /**
     * Gifts from the last successful gift_list response; mwx_one receives this list.
     */
    List<GiftBean.DataBean.GiftsBean> list = new ArrayList<>();

    /**
     * 获取首页活动分类
     */
    private void getStartReportsClass() {
        // Uses OkGo directly, tagged with this fragment, and parses the body with the shared Gson
        // instance instead of going through OkGoUtils.
        OkGo.<String>get("https://api.app.example/active/list_active_attr").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {

                ReportsEntityClass reportsEntityClass = gson.fromJson(response.body(), ReportsEntityClass.class);
                if (reportsEntityClass.getErrorCode() == 0) {
                    reportsList = reportsEntityClass.getData().getAttrs();
                    // Existing tabs and the name and id lists are cleared only when tabs exist, so
                    // a reload of four categories still gives four tabs, not eight.
                    if (tabHomeZb.getTabCount() != 0) {
                        tabHomeZb.removeAllTabs();
                        listname.clear();
                        listid.clear();
                    }

                    for (int i = 0; i < reportsList.size(); i++) {
                        tabHomeZb.addTab(tabHomeZb.newTab().setText(reportsList.get(i).getName()));
                        listname.add(reportsList.get(i).getName());
                        listid.add(reportsList.get(i).getId() + "");
                    }
                    // A new pager adapter is built from the three parallel lists each time, then
                    // the TabLayout is linked to the ViewPager so swipes and tab taps stay in
                    // sync.
                    HomeSectionsPagerAdapter homeSectionsPagerAdapter = new HomeSectionsPagerAdapter(getActivity(), getChildFragmentManager(), listname, listid, reportsList);
                    homeViewpager.setAdapter(homeSectionsPagerAdapter);
                    tabHomeZb.setupWithViewPager(homeViewpager);
                }
                // Runs after any successful response, whatever its errorCode, so the refresh
                // indicator stops even when no tabs were rebuilt.
                swipeRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * 是否是限时礼包用户
     */
    private void isMWX() {
        // Asks whether this account qualifies for the limited-time gift; only then is the gift
        // button shown, and errors leave its visibility unchanged.
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.app.example/pluto/is_pluto/" + UserInfo.token, null, IsMwx.class, new Callback<IsMwx>() {
            @Override
            public void onSuccess(IsMwx isMwx, int statusCode) {
                if (isMwx.getErrorCode() == 0) {
                    if (isMwx.getData().isIsPluto()) {
                        //显示限时礼包
                        vlibao.setVisibility(View.VISIBLE);
                        // When the stored period differs from DataUtils.getData(), the flag is
                        // reset to "no", so the prompt can open by itself again in the new period.
                        if (!UserManager.getInstance().getMonth().equals("" + DataUtils.getData())) {
                            UserManager.getInstance().saveiSmwx("no");
                        }
                        // Both mwx_one and mwx_ok store "yes" and the current period, so after one
                        // prompt later resumes in the same period skip this call.
                        if (UserManager.getInstance().getMwx().equals("no")) {
                            isGetGift();
                        }
                    } else {
                        vlibao.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {

            }
        });
    }

    /**
     * 是否领取过限时礼包
     */
    boolean isgetGift;
    @ViewInject(R.id.fl_libao)
    private View vlibao;

    /**
     * If the gift was already received, a plain message dialog appears; otherwise the gift list is
     * fetched. A non-zero errorCode or a network error shows nothing.
     */
    private void isGetGift() {
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.app.example/pluto/received/" + UserInfo.token, null, IsMwx.class, new Callback<IsMwx>() {
            @Override
            public void onSuccess(IsMwx isMwx, int statusCode) {
                if (isMwx.getErrorCode() == 0) {
                    isgetGift = isMwx.getData().isReceived();
                    if (!isgetGift) {
                        getGiftList();
                    } else {
                        mwx_ok("本月礼包已领取");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {

            }
        });
    }

    /**
     * 领取美物秀礼包 -弹框一
     */
    private void getGiftList() {
        // Always ends in the gift dialog: the server's list on success, or a null list after an
        // error code or a network failure (with a toast), and then its confirm button only reports
        // failure.
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.app.example/pluto/gift_list/" + UserInfo.token, null, GiftBean.class, new Callback<GiftBean>() {
            @Override
            public void onSuccess(GiftBean giftBean, int statusCode) {
                if (giftBean.getErrorCode() == 0) {
                    list = giftBean.getData().getGifts();
                    mwx_one(list, list.size());
                } else {
                    mwx_one(null, 0);
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {
                ToastUtil.showToast("无网络服务！", getActivity());
                mwx_one(null, 0);
            }
        });
    }

    /**
     * 美物秀产品列表
     *
     * @param list
     */
    public void mwx_one(final List<GiftBean.DataBean.GiftsBean> list, int length) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.mwx_libao_one_dialog, null);
        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView message_tv = view.findViewById(R.id.message_tv);
        TextView confirm = view.findViewById(R.id.confirm);
        RecyclerView rv_mwx_lingqu = view.findViewById(R.id.rv_mwx_lingqu);
        if (list != null) {
            // The span count equals the number of gifts, so all gifts sit in one row; an empty
            // list still needs one span.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), Math.max(length, 1));
            rv_mwx_lingqu.setLayoutManager(gridLayoutManager);
            MWX_one_Adapter mwx_one_adapter = new MWX_one_Adapter(list, getActivity());
            rv_mwx_lingqu.setAdapter(mwx_one_adapter);
        }
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null) {
                    Intent intent = new Intent(getActivity(), Mwx_get_gift_Activity.class);
                    startActivityForResult(intent, 100);
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast("礼包获取失败！", getActivity());
                    dialog.dismiss();
                }

            }
        });
        dialog.show();

        // Saved as soon as the dialog shows, even with a null list, so a failed fetch also counts
        // as this period's automatic prompt.
        UserManager.getInstance().saveiSmwx("yes");
        UserManager.getInstance().saveMonth("" + DataUtils.getData());
    }

    /**
     * Shows a one-button dialog with message as its title; message_tv keeps its layout text. It
     * stores the same flag and period as mwx_one.
     */
    public void mwx_ok(String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.mwx_libao_ok_dialog, null);
        TextView title_tv = view.findViewById(R.id.title_tv);
        TextView message_tv = view.findViewById(R.id.message_tv);
        TextView confirm = view.findViewById(R.id.confirm);
        title_tv.setText(message);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();

        UserManager.getInstance().saveiSmwx("yes");
        UserManager.getInstance().saveMonth("" + DataUtils.getData());
    }

    /**
     * 下拉刷新
     */
    private void initRefreshLayout() {
        // Loading starts after a 60 dp pull, converted to pixels for the current display.
        swipeRefreshLayout.setLoadTriggerDistance((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        StoreHouseHeader storeHouseHeader = new StoreHouseHeader(getActivity());
        storeHouseHeader.setPadding(0, PRLCommonUtils.dipToPx(getActivity(), 20), 0, PRLCommonUtils.dipToPx(getActivity(), 20));
        // The refresh header draws this string as its animated text.
        storeHouseHeader.initWithString("STAR-OVERPOWER");
        swipeRefreshLayout.setHeaderView(storeHouseHeader);
        swipeRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts 1500 ms after the pull; each request ends the refresh itself
                // in its own success path.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHomeData();
                        getStartReportsClass();
                        // Resets the accumulated scroll so the indicator math starts from zero
                        // with the reloaded recommended list.
                        endX = 0f;
                    }
                }, 1500);
            }

            @Override
            public void onLoading() {
            }
        });
    }

    /**
     * Running sum of every horizontal dx reported by the recommended list, in pixels.
     */
    float endX = 0;
    /**
     * Side length in pixels of the square thumbnail sent with a WeChat share.
     */
    private static final int THUMB_SIZE = 150;
    private Bitmap posterBitmap;
    ButtomDialogView buttomDialogView;

    /**
     * 精品推荐列表滚动时移动指示条
     */
    private void setRvHomeRecommendedScrBar() {
        rvHomeNewRecommended.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float RvHomeRecommendedRange = rvHomeNewRecommended.computeHorizontalScrollRange() - ScreenUtil.getScreenWidth(getActivity()) + ViewUtils.dp2px(
                        getActivity(), 15);

                endX += dx;
                float mFraction = endX / RvHomeRecommendedRange;

                float translationXMax = ((ViewGroup) view_line.getParent()).getWidth() - view_line.getWidth();
                float translationX = translationXMax * mFraction;
                view_line.setTranslationX(translationX);
            }
        });
    }

    private void showShartWX() {
        // Decoded again each time the share sheet opens, so each share starts from a newly decoded
        // poster.
        posterBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sharetimeposters, null);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_share_layout, null);
        buttomDialogView = new ButtomDialogView(getActivity(), contentView, true, true);
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                buttomDialogView.dismiss();
            }
        });
        contentView.findViewById(R.id.icon_p).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // WXSceneTimeline posts the image to WeChat Moments; WXSceneSession below sends it
                // to a chat.
                sharePicture(posterBitmap, SendMessageToWX.Req.WXSceneTimeline);
                buttomDialogView.dismiss();
            }
        });
        contentView.findViewById(R.id.icon_w).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sharePicture(posterBitmap, SendMessageToWX.Req.WXSceneSession);
                buttomDialogView.dismiss();
            }
        });
        buttomDialogView.show();

    }

    private void sharePicture(Bitmap bitmap, int flagWx) {
        // createWXAPI takes the app id and signature checking (true); sendReq hands the request to
        // the WeChat app.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // 设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp);
        // 构建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = flagWx;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Gives each request a distinct transaction id, e.g. "imgshareappdata" followed by the
        // current millisecond count; a null type yields the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
