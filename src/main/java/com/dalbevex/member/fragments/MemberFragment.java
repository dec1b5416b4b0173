/*
 * Shows member cards in two tabs, all cards and the signed-in user's cards, each with its own
 * ListView, adapter, pull-to-refresh layout and backing list. initData sends both requests through
 * reqNetGet with flags 1 and 2. The inherited netCallback and netCallbackError hooks then route
 * each result by flag to the matching tab's adapter and spinner. Switching tabs and every loaded
 * response call updateEmptyLayout, which shows either the selected tab's list or the shared empty
 * layout. Pull to refresh re-sends only that tab's request.
 */
package com.dalbevex.member.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MemberCardBean;
import com.dalbevex.member.fragments.Adapter.MemberCardListAdapter;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_member_card)
public class MemberFragment extends BaseFragment {
    /**
     * "All cards" tab: list view, adapter, data and refresh layout, loaded with flag 1.
     */
    @ViewInject(R.id.list)
    ListView mMapListView;
    MemberCardListAdapter mMemberCardListAdapter;
    ArrayList<MemberCardBean.FancardsBean> mFancardsList = new ArrayList<>();
    @ViewInject(R.id.swipeRefreshLayout)
    PullRefreshLayout mPullRefreshLayout;

    /**
     * "My cards" tab, loaded with flag 2.
     */
    @ViewInject(R.id.list_my)
    ListView mMapListViewMy;
    MemberCardListAdapter mMemberCardListAdapterMy;
    ArrayList<MemberCardBean.FancardsBean> mFancardsListMy = new ArrayList<>();
    @ViewInject(R.id.swipeRefreshLayout_my)
    PullRefreshLayout mPullRefreshLayoutMy;

    @ViewInject(R.id.table)
    TabLayout mTabLayout;
    /**
     * Shared by both tabs; shown when the selected tab's data list is empty.
     */
    @ViewInject(R.id.empty_layout)
    View emptyLayout;
    @ViewInject(R.id.go_shop)
    TextView go_shop;

    public static MemberFragment newInstance() {
        return new MemberFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initViews() {

        // Tab 0 is all cards and tab 1 is my cards; the listener and updateEmptyLayout depend on
        // these positions. The tabs are added before the listener is attached, so the listener
        // first runs on a user switch, after the adapters below exist.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部星迷卡"));
        mTabLayout.addTab(mTabLayout.newTab().setText("我的星迷卡"));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Redraws and rechecks emptiness because this tab's data may have loaded while it
                // was hidden.
                if (tab.getPosition() == 0) {
                    mPullRefreshLayout.setVisibility(View.VISIBLE);
                    mMapListView.setVisibility(View.VISIBLE);
                    mPullRefreshLayoutMy.setVisibility(View.GONE);
                    mMapListViewMy.setVisibility(View.GONE);
                    mMemberCardListAdapter.notifyDataSetChanged();
                    updateEmptyLayout();

                } else if (tab.getPosition() == 1) {
                    mPullRefreshLayout.setVisibility(View.GONE);
                    mMapListView.setVisibility(View.GONE);
                    mPullRefreshLayoutMy.setVisibility(View.VISIBLE);
                    mMapListViewMy.setVisibility(View.VISIBLE);
                    mMemberCardListAdapterMy.notifyDataSetChanged();
                    updateEmptyLayout();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mMemberCardListAdapter = new MemberCardListAdapter(getActivity());
        mMemberCardListAdapterMy = new MemberCardListAdapter(getActivity());

        mMapListView.setAdapter(mMemberCardListAdapter);
        mMapListViewMy.setAdapter(mMemberCardListAdapterMy);

        mMapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter behind this list, so each tab opens its own card's
                // details by id.
                MemberCardBean.FancardsBean cm = mMemberCardListAdapter.getItem(position);
                ActivityStackTrace.gotoMemberCardDetailsActivity(getActivity(), cm.getId());
            }
        });

        mMapListViewMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberCardBean.FancardsBean cm = mMemberCardListAdapterMy.getItem(position);
                ActivityStackTrace.gotoMemberCardDetailsActivity(getActivity(), cm.getId());
            }
        });

        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCard();
            }
        });
        mPullRefreshLayout.setRefreshStyle(3);
        // The starting visibility matches tab 0 being selected: all cards shown, my cards hidden.
        mPullRefreshLayout.setVisibility(View.VISIBLE);
        mMapListView.setVisibility(View.VISIBLE);

        mPullRefreshLayoutMy.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCardMy();
            }
        });
        mPullRefreshLayoutMy.setRefreshStyle(3);
        mPullRefreshLayoutMy.setVisibility(View.GONE);
        mMapListViewMy.setVisibility(View.GONE);

        go_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty layout's button; switching to the shop is done through MainActivity's
                // instance.
                MainActivity.getInstance().goShopAction();
            }
        });

    }

    @Override
    public void netCallback(int flag, BaseBean data) {
        super.netCallback(flag, data);
        // flag equals the value passed to reqNetGet: 1 from requestCard and 2 from requestCardMy.
        // Each response replaces the whole list, then stops that tab's spinner.
        if (flag == 1) {
            mFancardsList = ((MemberCardBean) data).getFancards();
            mMemberCardListAdapter.setDatas(mFancardsList);
            mMemberCardListAdapter.notifyDataSetChanged();
            mPullRefreshLayout.setRefreshing(false);
            updateEmptyLayout();

        } else if (flag == 2) {
            mFancardsListMy = ((MemberCardBean) data).getFancards();
            mMemberCardListAdapterMy.setDatas(mFancardsListMy);
            mMemberCardListAdapterMy.notifyDataSetChanged();
            mPullRefreshLayoutMy.setRefreshing(false);
            updateEmptyLayout();
        }

    }

    /**
     * Only the two ListViews and the empty layout change here; the refresh layouts keep what the
     * tab listener set. For example, on tab 1 with an empty my-cards list, both lists are hidden
     * and the empty layout shows, even if all cards have loaded.
     */
    public void updateEmptyLayout() {
        if (mTabLayout.getSelectedTabPosition() == 0) {
            if (!mFancardsList.isEmpty()) {
                mMapListView.setVisibility(View.VISIBLE);
                mMapListViewMy.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                mMapListView.setVisibility(View.GONE);
                mMapListViewMy.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (!mFancardsListMy.isEmpty()) {
                mMapListViewMy.setVisibility(View.VISIBLE);
                mMapListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                mMapListViewMy.setVisibility(View.GONE);
                mMapListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void netCallbackError(int flag) {
        super.netCallbackError(flag);
        // An error only stops the matching spinner; the previous list and views stay as they were.
        if (flag == 1) {
            mPullRefreshLayout.setRefreshing(false);
        } else if (flag == 2) {
            mPullRefreshLayoutMy.setRefreshing(false);
        }
    }

    @Override
    protected void initData() {
        // Both requests go out at once, and each completes on its own through its flag.
        requestCard();
        requestCardMy();
    }

    @Override
    public void onSelect() {
        super.onSelect();
    }

    /**
     * 请求数据
     */
    public void requestCard() {

        //创建RequestParams
        RequestParams params = new RequestParams("https://api.member-app.example/fandom_card/index/");
        reqNetGet(params, 1, MemberCardBean.class);
    }

    /**
     * 请求数据
     */
    public void requestCardMy() {
        // With no logged-in user nothing is requested: the spinner stops and the my-cards list
        // keeps its last contents. That list starts empty, so the tab shows the empty layout.
        if (UserManager.getInstance().loginUser() == null) {
            mPullRefreshLayoutMy.setRefreshing(false);
            return;
        }
        //创建RequestParams
        RequestParams params = new RequestParams("https://api.member-app.example/fandom_card/list/" + UserInfo.token);
        reqNetGet(params, 2, MemberCardBean.class);
    }

}
