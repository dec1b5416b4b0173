/*
 * Star-shop tab that shows a ViewPager with two fixed titles, one for celebrity IP star shops and
 * one for anime IP star shops, whose pages come from SectionsPagerAdapter. It also holds helpers
 * for a shop list view. getShopClass loads type 3 shop categories and adds one tab per child
 * category. getShopList loads shops filtered by attribute ids into a StarshopAdapter. The item
 * click and scroll listeners work on that same shopList and mapListAdapter, so they need a
 * successful getShopList first.
 */
package com.dalbevex.member.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.ShopClassEntity;
import com.dalbevex.member.bean.StartShopEntity;
import com.dalbevex.member.fragments.Adapter.StarshopAdapter;
import com.dalbevex.member.fragments.ui.honor.SectionsPagerAdapter;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.TitleBarMain;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.starshop_fragment)
public class HonorFragment extends BaseFragment {
    private int id;
    @ViewInject(R.id.view_pager_start)
    private ViewPager viewPager;
    @ViewInject(R.id.tab_xingdian)
    TabLayout tabLayout;
    @ViewInject(R.id.titlebar)
    private TitleBarMain titleBarMain;
    @ViewInject(R.id.swipeRefreshLayout_my)
    PullRefreshLayout mPullRefreshLayoutMy;
    StarshopAdapter mapListAdapter;
    /**
     * Child categories of the first attribute from the last category load; each one became a tab.
     */
    private List<ShopClassEntity.DataBean.AttrsBean.ChildrenBean> childList = new ArrayList<>();
    /**
     * Shops shown in the list. The adapter gets this same list object, so a clicked position maps
     * straight to an entry here.
     */
    private List<StartShopEntity.DataBean.ShopsBean> shopList = new ArrayList<>();
    @ViewInject(R.id.pb_up)
    ProgressBar progressBar;
    @ViewInject(R.id.tv_nodata)
    TextView tv_nodata;

    private boolean mIsScroll;

    @ViewInject(R.id.listview)
    ListView mMapListView;


    public static HonorFragment newInstance() {
        return new HonorFragment();
    }


    @Override
    protected void initViews() {

        // The titles go to SectionsPagerAdapter together with the activity. setupWithViewPager
        // then links tabLayout to the pager, so choosing a tab changes the page and swiping
        // changes the tab.
        List<String> title = new ArrayList<>();
        title.add("明星IP星店");
        title.add("动漫IP星店");


        // Uses this fragment's child fragment manager, so the pages belong to this fragment.
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getActivity(), title, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);


    }

    /**
     * Fetches type 3 shop categories. On errorCode 0 it keeps only the first attribute's children
     * and appends one tab per child name after any existing tabs. A failed request shows a
     * network-unstable toast.
     */
    private void getShopClass() {

        String shop_class = "https://api.shop-app.example/shop/attr?type=3";
        OkGoUtils.getInstance().getByOkGo(getActivity(), shop_class, null, ShopClassEntity.class, new Callback<ShopClassEntity>() {
            @Override
            public void onSuccess(ShopClassEntity shopClassEntity, int statusCode) {
                if (shopClassEntity.getErrorCode() == 0) {
                    childList = shopClassEntity.getData().getAttrs().get(0).getChildren();

                    for (int i = 0; i < childList.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(childList.get(i).getName()));
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int statusCode) {
                ToastUtil.showToast("网络不稳定！", getActivity());
            }
        });

    }


    /**
     * Loads type 3 shops that match attrIds. A null shop list shows the no-data text. Otherwise a
     * new adapter is built on the returned list, the list layout is shown, and the refresh and
     * progress indicators are stopped. A non-zero errorCode or a failed request leaves the screen
     * unchanged.
     */
    private void getShopList(String attrIds) {
        HttpParams params = new HttpParams();
        params.put("type", "3");
        params.put("attrIds", attrIds);
        String shop_url = "https://api.shop-app.example/shop/filtrate/";
        OkGoUtils.getInstance().getByOkGo(getActivity(), shop_url, params, StartShopEntity.class,
                new Callback<StartShopEntity>() {
                    @Override
                    public void onSuccess(StartShopEntity startShopEntity, int statusCode) {

                        if (startShopEntity.getErrorCode() == 0) {
                            if (startShopEntity.getData().getShops() == null) {
                                tv_nodata.setVisibility(View.VISIBLE);

                            } else {
                                shopList = startShopEntity.getData().getShops();
                                mPullRefreshLayoutMy.setVisibility(View.VISIBLE);
                                mapListAdapter = new StarshopAdapter(getContext(), shopList, getActivity());
                                mMapListView.setAdapter(mapListAdapter);
                                mapListAdapter.notifyDataSetChanged();
                                mPullRefreshLayoutMy.setRefreshing(false);
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable throwable, int statusCode) {

                    }
                });

    }

    /**
     * Opens shop details for the shop at the clicked position in shopList.
     */
    AdapterView.OnItemClickListener onItemClickListener = (parent, view, position, id) -> {

        ActivityStackTrace.gotoShopDetailsActivity(getActivity(), shopList.get(position).getId());

    };

    @Override
    protected void initData() {
    }


    /**
     * 将列表的滑动状态通知给适配器
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                mapListAdapter.setScrollState(false);
                mapListAdapter.notifyDataSetChanged();
            } else {
                mapListAdapter.setScrollState(true);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

}
