/*
 * Shows the home tab: a rotating banner of promoted entries, the shop's name, address and map
 * image, and login and registration shortcuts. initData sends a GET with request code 1, and
 * netCallback receives the parsed HomeBean. That handler fills the banner's image and title lists,
 * the shop views, the title bar and the description, and only then configures and starts the
 * banner. The login and registration buttons show only while UserManager reports no logged-in
 * user, and this is rechecked on resume and whenever the tab is selected. The click and page
 * listeners share homeBean and read it after it has been set.
 */
package com.dalbevex.member.fragments;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.HomeBean;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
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
public class HomeFragment2 extends BaseFragment {
    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Parallel lists: index i holds the image path and the entity name of broads entry i, in
     * response order, and both are handed to the banner together.
     */
    private ArrayList<String> list_path = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    @ViewInject(R.id.home_top_iv2)
    ImageView mTopIv2;
    @ViewInject(R.id.login)
    ImageView mLoginView;
    @ViewInject(R.id.clup)
    ImageView mClupView;
    @ViewInject(R.id.home_map_view)
    ImageView mMapView;

    @ViewInject(R.id.home_shop_name)
    TextView mShopNameTv;
    @ViewInject(R.id.home_other)
    TextView mOtherTv;


    @ViewInject(R.id.home_top)
    Banner banner;

    @ViewInject(R.id.home_nearby_layout)
    View mearbyView;

    @ViewInject(R.id.desc)
    TextView mDescTv;

    /**
     * Sets circle indicators centred under the pages, a default page transition and autoplay, and
     * hands the banner the shared path and title lists. displayImage casts each path to a String
     * URL and loads it into that page's ImageView.
     */
    public void initBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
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
        banner.setImages(list_path);
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerTitles(list_title);
        // 3000 ms between automatic page changes while autoplay is on.
        banner.setDelayTime(3000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position indexes broads directly, as does the page-selected callback.
                ActivityStackTrace.gotoShopDetailsActivity(getActivity(), homeBean.getBroads().get(position).getShopId());
            }
        }).start();
        // Keeps the description line in step with the visible page, using the broads entry at the
        // same index.
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The banner reports real positions, so position 0 shows broads entry 0.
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
            public void onClick(View v) {
                ActivityStackTrace.gotoMemberGainActivity(getActivity());
            }
        });
        mLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoLoginEnterActivity(getActivity());
            }
        });
        mClupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoRegistActivity(getActivity(), false);
            }
        });
    }

    @Override
    protected void initData() {
        request();
    }

    @Override
    public void onSelect() {
        super.onSelect();
        refLoginState();
        if (homeBean!=null) {
            ((MainActivity)getActivity()).titleBar.setTitleText(homeBean.getWishe());
        }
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
     * Does nothing if the views are not yet injected. Logged out makes both buttons VISIBLE, and
     * logged in makes both GONE.
     */
    public void setLoginState(boolean isLogin) {
        if (mLoginView == null || mClupView == null) {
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
    public void netCallback(int requestCode, BaseBean baseBean) {
        super.netCallback(requestCode, baseBean);
        // Code 1 is the home request sent by request(). Other codes are handled only by the base
        // class.
        if (1 == requestCode) {
            homeBean = (HomeBean) baseBean;
            // With three broads, each list gains three entries in the same order, so list_path
            // becomes [img0, img1, img2] and list_title [name0, name1, name2].
            for (int i = 0; i < homeBean.getBroads().size(); i++) {
                list_path.add(homeBean.getBroads().get(i).getImg());
                list_title.add(homeBean.getBroads().get(i).getEntityName());
            }
            // 更新上方Banner
            banner.update(list_path, list_title);
            mShopNameTv.setText(homeBean.getShop().getNameX());
            mOtherTv.setText(homeBean.getShop().getAddress());

            // Shows the first entry's description right away, because the page listener reacts
            // only to page selection. An empty broads list leaves the text unchanged.
            if (!homeBean.getBroads().isEmpty()) {
                mDescTv.setText(homeBean.getBroads().get(0).getDescription());
            }
            // 附近店铺及地图
            mearbyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStackTrace.gotoShopDetailsActivity(getActivity(), homeBean.getShop().getId());
                }
            });
            ((MainActivity)getActivity()).titleBar.setTitleText(homeBean.getWishe());
            // The map view shows the shop's image, loaded by URL through ImageUtils.
            ImageUtils.imageLoad(mMapView, homeBean.getShop().getShopImg());
            // Banner setup comes last, after homeBean and both lists are filled, because its click
            // and page listeners read homeBean.
            initBanner();
        }
    }

    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
    }

    /**
     * Null until the first home response arrives; onSelect checks it before use.
     */
    HomeBean homeBean;

    /**
     * Sends a GET with request code 1 and HomeBean as the parse target; a successful result
     * arrives in netCallback with that code.
     */
    private void request() {
        RequestParams params = new RequestParams("https://api.shop.example/index");
        reqNetGet(params, 1, HomeBean.class);
    }
}
