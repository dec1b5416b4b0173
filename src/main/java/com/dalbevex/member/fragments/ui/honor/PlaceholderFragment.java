/*
 * Shows a pull-to-refresh list of shops for one of two tabs. onCreate stores the 1-based tab index
 * in PageViewModel. onCreateView inflates and scales the layout, starts a shimmer on the loading
 * text, wires the click, scroll and refresh listeners, and then observes the view model text. The
 * text "1" selects attribute id 18 and "2" selects 13; both call getShopList. Each successful
 * response replaces shopList and sets a new StarshopAdapter, and pull-to-refresh repeats the
 * request with the current id.
 */
package com.dalbevex.member.fragments.ui.honor;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.lzy.okgo.model.HttpParams;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.dalbevex.member.R;
import com.dalbevex.member.bean.StartShopEntity;
import com.dalbevex.member.fragments.Adapter.StarshopAdapter;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ToastUtil;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private PageViewModel pageViewModel;
    private PullRefreshLayout mPullRefreshLayoutMy;
    private ListView mMapListView;
    private StarshopAdapter mapListAdapter;
    private List<StartShopEntity.DataBean.ShopsBean> shopList = new ArrayList<>();
    private TextView tv_nodata;
    /**
     * Stays 0 until the observer sets it, so a refresh before that requests attrIds "0".
     */
    private int id;
    private ShimmerTextView tv_loading;
    private Shimmer shimmer;

    /**
     * list must be an ArrayList or the cast throws ClassCastException.
     */
    public static PlaceholderFragment newInstance(int index, List<String> list) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        bundle.putStringArrayList("list", (ArrayList<String>) list);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index is set in onCreate, so it is already in place when onCreateView starts
        // observing.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        int index = 1;
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_start_shop, container, false);
        // reset and then loadView scale the inflated views to the current screen before any
        // lookups.
        ScreenAdapterTools.getInstance().reset(getActivity());
        ScreenAdapterTools.getInstance().loadView(root);
        mPullRefreshLayoutMy = root.findViewById(R.id.swipeRefreshLayout_my);
        mMapListView = root.findViewById(R.id.listview);
        tv_loading = root.findViewById(R.id.tv_loading);
        tv_nodata = root.findViewById(R.id.tv_nodata);
        shimmer = new Shimmer();
        // One shimmer sweep runs left to right over 2000 ms on the loading text until a response
        // hides it.
        shimmer.setDuration(2000).setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        shimmer.start(tv_loading);
        //启动动画
        mMapListView.setOnItemClickListener(onItemClickListener);//列表点击
        mMapListView.setOnScrollListener(onScrollListener);
        mPullRefreshLayoutMy.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getShopList(id + "");
            }
        });
        mPullRefreshLayoutMy.setRefreshStyle(3);
        pageViewModel.getText().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String index) {
                if (index.equals("1")) {
                    id = 18;
                    getShopList(id + "");
                }

                // Any text other than "1" or "2" loads nothing, so the loading text keeps
                // shimmering.
                if (index.equals("2")) {
                    id = 13;
                    getShopList(id + "");
                }

            }
        });

        return root;
    }

    //列表点击回调
    AdapterView.OnItemClickListener onItemClickListener = new ListView.OnItemClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ActivityStackTrace.gotoShopDetailsActivity(getActivity(), shopList.get(position).getId());
        }
    };

    /**
     * Tells the adapter whether the list is moving. On idle it clears the flag and redraws every
     * row; any other state only sets the flag.
     */
    ListView.OnScrollListener onScrollListener = new ListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            switch (scrollState) {
                // 当不滚动时
                case SCROLL_STATE_IDLE:
                    mapListAdapter.setScrollState(false);
                    mapListAdapter.notifyDataSetChanged();
                    break;
                default:
                    mapListAdapter.setScrollState(true);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Sends type "3" and the attribute id as attrIds, and refreshes this tab's list from the
     * response.
     */
    private void getShopList(String id) {
        HttpParams params = new HttpParams();
        params.put("type", "3");
        params.put("attrIds", id);
        OkGoUtils.getInstance().getByOkGo(getActivity(), "https://api.app.example/shop/filtrate/", params, StartShopEntity.class, new Callback<StartShopEntity>() {
            @Override
            public void onSuccess(StartShopEntity response, int statusCode) {
                // Stops the refresh spinner on every successful response, whatever the error code.
                mPullRefreshLayoutMy.setRefreshing(false);
                if (response.getErrorCode() == 0) {
                    // A null shop list shows the no-data text. Only a non-null list hides the
                    // loading text.
                    if (response.getData().getShops() == null) {
                        tv_nodata.setVisibility(View.VISIBLE);

                    } else {
                        tv_loading.setVisibility(View.GONE);
                        shopList = response.getData().getShops();
                        mapListAdapter = new StarshopAdapter(getContext(), shopList, getActivity());//创建适配器对象
                        mMapListView.setAdapter(mapListAdapter);
                        mapListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero errorCode shows the server's message and keeps the current list.
                    ToastUtil.showToast(response.getMessage(), getActivity());
                }
            }

            @Override
            public void onError(Throwable e, int statusCode) {
                // On failure the loading text is hidden and the spinner stopped, but the current
                // list stays.
                tv_loading.setVisibility(View.GONE);
                mPullRefreshLayoutMy.setRefreshing(false);
                ToastUtil.showToast("网络不稳定！", getActivity());
            }
        });

    }


}
