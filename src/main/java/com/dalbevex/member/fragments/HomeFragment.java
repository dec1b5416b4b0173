/*
 * Home tab screen that loads one HomeBean from the index endpoint and fills a rotating banner, the
 * shop name and address, a top image, a map image and a header text from it. request() runs on the
 * first data load and on pull-to-refresh. The reply arrives in netCallback under REQ_CODE, which
 * rebuilds the banner path and title lists, binds click handlers and then reconfigures the banner
 * through initBanner. Banner positions index straight into homeBean's broads list, so the path,
 * title and broad lists must stay in the same order. The login and register buttons show only
 * while no user is logged in, and this is rechecked on resume and on tab selection.
 */
package com.dalbevex.member.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.HomeBean;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.TitleBarMain;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_home)
public class HomeFragment extends BaseFragment {
    @ViewInject(R.id.swipeRefreshLayout)
    PullRefreshLayout mPullRefreshLayout;
    @ViewInject(R.id.home_top)
    Banner banner;
    @ViewInject(R.id.home_shop_name)
    TextView mShopNameTv;
    @ViewInject(R.id.home_other)
    TextView mOtherTv;
    @ViewInject(R.id.desc)
    TextView mDescTv;

    @ViewInject(R.id.login)
    ImageView mLoginView;
    @ViewInject(R.id.clup)
    ImageView mClupView;

    @ViewInject(R.id.home_top_image)
    ImageView mTopImage;
    @ViewInject(R.id.home_top_iv2)
    ImageView mTopIv2;

    @ViewInject(R.id.home_nearby_layout)
    View mearbyView;
    @ViewInject(R.id.home_map_view)
    ImageView mMapView;
    @ViewInject(R.id.lo_shop_iv)
    ImageView mLookAllShop;
    @ViewInject(R.id.titlebar)
    public TitleBarMain titleBar;

    @ViewInject(R.id.title_desc)
    TextView  mTitleDescTv;
    /**
     * Banner image URLs and titles, one entry per broad in homeBean and in the same order. Both
     * are replaced with new lists on each response.
     */
    private ArrayList<String> list_path = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    /**
     * Last home data received. It is null until the first successful request, and the banner,
     * header and image handlers all read it.
     */
    HomeBean homeBean;


    public static HomeFragment newInstance() {
        return new HomeFragment();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    ViewTreeObserver viewTreeObserver;

    /**
     * Hands the current list_path and list_title to the banner and starts it. Clicking page N
     * opens the shop of broad N, and selecting page N shows that broad's description in mDescTv.
     * Both depend on the lists having been built from homeBean's broads in order. netCallback
     * calls this after each response, so the loader and listeners are set again every time.
     */
    public void initBanner() {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                ImageUtils.imageLoad((ImageView) imageView, (String) path);
            }

            @Override
            public View createImageView(Context context) {
                return null;
            }
        });
        //设置图片集合

        banner.setImages(list_path);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(list_title);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
                //banner设置方法全部调用完毕时最后调用
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        ActivityStackTrace.gotoShopDetailsActivity(getActivity(),homeBean.getBroads().get(position).getShopId());
                    }
                })
                .start();


        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mDescTv.setText(homeBean.getBroads().get(position).getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


    }

    @Override
    protected void initViews() {
        mTopIv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackTrace.gotoMemberGainActivity(getActivity());

            }
        });

        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackTrace.gotoLoginEnterActivity(getActivity());
            }
        });
        mClupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ActivityStackTrace.gotoRegistActivity(getActivity() , false);
            }
        });
        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                request();
            }
        });

        mPullRefreshLayout.setRefreshStyle(3);

        viewTreeObserver = titleBar.title.getViewTreeObserver();

    }

    @Override
    protected void initData() {

        request();

    }

    @Override
    public void onSelect() {
        super.onSelect();
        refLoginState();
        if(null != homeBean){
            titleBar = rootView.findViewById(R.id.titlebar);
            setTitle();
        }

    }

    /**
     * Puts the wish text into mTitleDescTv, hides the title bar and sets its height to 47 dp per
     * text line, converted to pixels. For example, 2 lines give 94 dp. The width stays as it was.
     * homeBean must be non-null.
     */
    public void setTitle(){
        titleBar.setVisibility(View.GONE);

        mTitleDescTv.setText(homeBean.getWishe());
        int line =  mTitleDescTv.getLineCount();
        ViewGroup.LayoutParams  layoutParams = titleBar.getLayoutParams();
        int  width =layoutParams.width;
        layoutParams.width = width;

        layoutParams.height = ViewUtils.dp2px(getContext() , line*47);
        titleBar.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        refLoginState();

    }

    public void refLoginState() {
        boolean isLogin = UserManager.getInstance().isLogin();
        setLoginState(isLogin);


    }

    /**
     * Shows the login and register buttons when logged out and hides them when logged in. It
     * returns without change if either view is not bound yet.
     */
    public void setLoginState(boolean isLogin) {
        if (null == mLoginView || null == mClupView){
            return;
        }
        if (!isLogin) {
            mLoginView.setVisibility(View.VISIBLE);
            mClupView.setVisibility(View.VISIBLE);

        } else {
            mLoginView.setVisibility(View.GONE);
            mClupView.setVisibility(View.GONE);

        }
    }


    @Override
    public void netCallback(int requestCode, BaseBean response) {
        super.netCallback(requestCode, response);
        // Only the home request is handled here; any other code goes only to the base class.
        if (REQ_CODE == requestCode) {


            homeBean = (HomeBean) response;
            
            // New list objects are created instead of clearing the old ones, so banner.update
            // receives fresh lists.
            list_path = new ArrayList<>();
            list_title = new ArrayList<>();

            for (int i = 0; i < homeBean.getBroads().size(); i++) {
                list_path.add(homeBean.getBroads().get(i).getImg());

                list_title.add(homeBean.getBroads().get(i).getEntityName());
            }

            banner.update(list_path, list_title);

            //设置商店名称
            mShopNameTv.setText(homeBean.getShop().getNameX());
            //商店的地址
            mOtherTv.setText(homeBean.getShop().getAddress());
            //Banner的描述  默认显示的是ViewPage 的第0个
            if (!homeBean.getBroads().isEmpty()) {
                mDescTv.setText(homeBean.getBroads().get(0).getDescription());
                ImageUtils.imageLoad(mTopImage,homeBean.getBroads().get(0).getImg() , true , getActivity() );

                mTopImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         // Type 0 opens shop details by shop id. Any other type opens goods
                         // details, passing the goods id and shop id as strings.
                         int type = homeBean.getBroads().get(0).getType();
                         Log.i("test" , homeBean.getBroads().get(0).getShopId()+"---"+homeBean.getBroads().get(0).getShopId());
                        if (type ==0){
                            ActivityStackTrace.gotoShopDetailsActivity(getActivity(), homeBean.getBroads().get(0).getShopId());
                        }else{
                            ActivityStackTrace.gotoGoodsDetailsActivity(getActivity(),homeBean.getBroads().get(0).getGoodsId()+"",  homeBean.getBroads().get(0).getShopId()+"");

                        }
                    }
                });
            }

            mMapView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            //查看全部店铺
            mLookAllShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Assumes the host activity is MainActivity and switches its bottom navigation
                    // to the action_4 item.
                    MainActivity activity = (MainActivity) getActivity();
                    activity.navigation.setSelectedItemId(R.id.action_4);
                }
            });

            // The header, map and top images come from the same response. initBanner then
            // reconfigures the banner, and the refresh spinner is stopped last.
            setTitle();
            ImageUtils.imageLoad(mMapView,
                    homeBean.getShop().getShopImg());
            ImageUtils.imageLoad(mTopIv2,homeBean.getImg()  , true , getActivity());
            
            initBanner();
            mPullRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
        mPullRefreshLayout.setRefreshing(false);
    }

    private static final String URL = "https://api.shop-app.example/index";
    /**
     * Request code that ties the index request to its reply in netCallback.
     */
    private static final int REQ_CODE = 1;

    /**
     * Sends a GET to the index URL, parsed as HomeBean. The result comes back through netCallback
     * or netCallbackError with REQ_CODE.
     */
    private void request() {


        reqNetGet(new RequestParams(URL), REQ_CODE, HomeBean.class);
    }
}
