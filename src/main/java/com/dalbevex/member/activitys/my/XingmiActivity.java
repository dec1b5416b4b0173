/*
 * Shows member cards in two tabs, all cards and the user's own, each with its own ListView,
 * pull-to-refresh layout, adapter and backing list. initDatas fires both requests, and netCallback
 * tells the replies apart by the what code (1 for all, 2 for own), stores the list, refreshes that
 * adapter and stops its spinner. Switching tabs swaps which list and refresh layout is visible.
 * updateEmptyLayout then shows a shared empty view whenever the selected tab's list has no cards,
 * and tapping a card opens its details by id.
 */
package com.dalbevex.member.activitys.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MemberCardBean;
import com.dalbevex.member.fragments.Adapter.MemberCardListAdapter;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_xingmi)
public class XingmiActivity extends NewBaseActivity {
    @ViewInject(R.id.list)
    ListView mMapListView;
    @ViewInject(R.id.list_my)
    ListView mMapListViewMy;
    @ViewInject(R.id.table)
    TabLayout mTabLayout;
    MemberCardListAdapter mMemberCardListAdapter;
    MemberCardListAdapter mMemberCardListAdapterMy;
    @ViewInject(R.id.swipeRefreshLayout)
    PullRefreshLayout mPullRefreshLayout;
    @ViewInject(R.id.swipeRefreshLayout_my)
    PullRefreshLayout mPullRefreshLayoutMy;
    /**
     * Replaced wholesale by each reply rather than appended to; they start empty so
     * updateEmptyLayout can run before any reply arrives.
     */
    ArrayList<MemberCardBean.FancardsBean> mFancardsList = new ArrayList<>();
    ArrayList<MemberCardBean.FancardsBean> mFancardsListMy = new ArrayList<>();
    @ViewInject(R.id.empty_layout)
    View emptyLayout;
    @ViewInject(R.id.go_shop)
    TextView go_shop;
    /**
     * Lets the anonymous listeners below pass the activity as a context without writing
     * XingmiActivity.this.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this, "星迷卡");
        // Tabs are added before the selection listener is registered, so the first tab's automatic
        // selection does not reach the listener while both adapters are still null.
        mTabLayout.addTab(mTabLayout.newTab().setText("全部星迷卡"));
        mTabLayout.addTab(mTabLayout.newTab().setText("我的星迷卡"));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mPullRefreshLayout.setVisibility(View.VISIBLE);
                    mMapListView.setVisibility(View.VISIBLE);
                    mPullRefreshLayoutMy.setVisibility(View.GONE);
                    mMapListViewMy.setVisibility(View.GONE);
                    mMemberCardListAdapter.notifyDataSetChanged();
                    // Recomputes the empty view for the newly selected tab, since the other tab's
                    // list may be empty while this one is not.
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

        mMemberCardListAdapter = new MemberCardListAdapter(activity);
        mMemberCardListAdapterMy = new MemberCardListAdapter(activity);
        mMapListView.setAdapter(mMemberCardListAdapter);
        mMapListViewMy.setAdapter(mMemberCardListAdapterMy);
        mMapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // getItem is cast to FancardsBean, the element type that netCallback passes to
                // setDatas.
                MemberCardBean.FancardsBean bean = (MemberCardBean.FancardsBean) mMemberCardListAdapter.getItem(position);
                ActivityStackTrace.gotoMemberCardDetailsActivity(activity, bean.getId());
            }
        });
        mMapListViewMy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberCardBean.FancardsBean bean = (MemberCardBean.FancardsBean) mMemberCardListAdapterMy.getItem(position);
                ActivityStackTrace.gotoMemberCardDetailsActivity(activity, bean.getId());

            }
        });

        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCard();
            }
        });
        mPullRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.com_color_yellow));
        // Start with the all-cards pair shown and the own pair hidden, matching tab 0, which is
        // selected before any tab click.
        mPullRefreshLayout.setVisibility(View.VISIBLE);
        mMapListView.setVisibility(View.VISIBLE);

        mPullRefreshLayoutMy.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCardMy();
            }
        });
        mPullRefreshLayoutMy.setColorSchemeColors(
                getResources().getColor(R.color.com_color_yellow));
        mPullRefreshLayoutMy.setVisibility(View.GONE);
        mMapListViewMy.setVisibility(View.GONE);

        go_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leads from the empty view to the shop through the MainActivity instance.
                MainActivity.getInstance().goShopAction();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Both lists load at once; each reply is routed by its what code, so the order they return
        // in does not matter.
        requestCard();
        requestCardMy();
    }

    @Override
    public void netCallback(int what, BaseBean bean) {
        super.netCallback(what, bean);
        if (what == 1) {
            // The cast holds because requestCard asks for MemberCardBean; for example, a reply
            // with three cards fills the first adapter and, if tab 0 is selected, hides the empty
            // view.
            mFancardsList = ((MemberCardBean) bean).getFancards();
            mMemberCardListAdapter.setDatas(mFancardsList);
            mMemberCardListAdapter.notifyDataSetChanged();
            mPullRefreshLayout.setRefreshing(false);
            updateEmptyLayout();
        } else if (what == 2) {
            mFancardsListMy = ((MemberCardBean) bean).getFancards();
            mMemberCardListAdapterMy.setDatas(mFancardsListMy);
            mMemberCardListAdapterMy.notifyDataSetChanged();
            mPullRefreshLayoutMy.setRefreshing(false);
            updateEmptyLayout();
        }
    }

    public void updateEmptyLayout() {
        // Only the ListViews and emptyLayout are toggled; the refresh layouts keep the visibility
        // set by the tab listener. Example: tab 1 selected with no own cards hides both lists and
        // shows emptyLayout.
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
    public void netCallbackError(int what) {
        super.netCallbackError(what);
        // Only stops the matching spinner; the lists keep whatever they last showed.
        if (what == 1) {
            mPullRefreshLayout.setRefreshing(false);
        } else if (what == 2) {
            mPullRefreshLayoutMy.setRefreshing(false);
        }
    }

    public void requestCard() {
        // Needs no token, unlike requestCardMy, so it runs even with no user logged in.
        reqNetGet(new RequestParams("https://api.backend.example/fandom_card/index/"), 1, MemberCardBean.class);

    }

    public void requestCardMy() {
        // Without a logged-in user no request is made, so the own-cards list stays as it was and
        // no callback with what 2 arrives.
        if (UserManager.getInstance().loginUser() == null) {
            return;
        }
        reqNetGet(new RequestParams("https://api.backend.example/fandom_card/list/" + UserInfo.token), 2, MemberCardBean.class);

    }
}
