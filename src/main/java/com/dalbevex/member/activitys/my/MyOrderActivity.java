/*
 * Shows the user's orders in a ViewPager of list pages, one AllOrderFragment per order status,
 * with an outer two-tab switch between self-pickup orders (modeStatus "1") and express orders
 * (modeStatus "2"). The switch edits the shared mFragmentPair list behind the pager adapter,
 * giving five pages in pickup mode and six in express mode, and then asks every fragment to
 * reload. Swiping to a page maps its index to a status code in updateFragment and reloads only
 * that page. The "type" intent extra chooses the starting mode and page.
 */
package com.dalbevex.member.activitys.my;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.adapter.MyOrderFragmentPagerAdapter;
import com.dalbevex.member.activitys.my.fragments.AllOrderFragment;
import com.dalbevex.member.ui.TitleBar;
import com.dalbevex.member.utils.StatusBarUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_order_layout)
public class MyOrderActivity extends AppCompatActivity {
    
    @ViewInject(R.id.titlebar)
    protected TitleBar titleBar;
    @ViewInject(R.id.table_exp)
    TabLayout tabExpLayout;
    @ViewInject(R.id.table)
    TabLayout tabLayout;
    @ViewInject(R.id.back_ic)
    ImageView mBackIv;
    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;
    
    MyOrderFragmentPagerAdapter mAdapter;
    
    AllOrderFragment mAllOrderFragment;
    AllOrderFragment mWaitPayFragment2;
    AllOrderFragment mFinishFragment3;
    AllOrderFragment mCancelFragment4;
    AllOrderFragment mWaitSendFragment5;
    AllOrderFragment mHaveSendFragment6;
    AllOrderFragment mWaitPickUpFragment7;
    
    Pair<String, Fragment> pair1;
    Pair<String, Fragment> pair2;
    Pair<String, Fragment> pair3;
    Pair<String, Fragment> pair4;
    Pair<String, Fragment> pair5;
    Pair<String, Fragment> pair6;
    Pair<String, Fragment> pair7;
    
    /**
     * Every request reads this. onCreate sets it to "2" when a type extra is present, and the
     * outer tab listener sets it to "1" or "2". updateFragment requests nothing for any other
     * value.
     */
    String modeStatus = "1";//1.自提订单  2.快递订单

    /**
     * Holds the pages now in the pager, in display order. It is passed to the adapter, and
     * updateTab edits it and then notifies the adapter, so a page index means a different status
     * in each mode.
     */
    private ArrayList<Pair<String, Fragment>> mFragmentPair = new ArrayList<>();
    
    /**
     * Holds the starting selection from the intent: -1 when the extra is absent (pickup mode,
     * first page), 0 for pickup mode on 待提货, and any other value is an express-mode page index.
     */
    private int type;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarLightMode(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        x.view().inject(this);
        type = getIntent().getIntExtra("type", -1);
        if(type != -1){
            modeStatus = "2";
        }
        initViews();
        initDatas();
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.finish();
            }
        });
    }


    protected void initViews() {
        tabExpLayout.addTab(tabExpLayout.newTab().setText("自提订单"));
        tabExpLayout.addTab(tabExpLayout.newTab().setText("快递订单"));
        // This tab is selected before the listener is attached, so marking the express tab here
        // changes neither modeStatus nor the pages.
        tabExpLayout.getTabAt(1).select();
        tabExpLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    modeStatus = "1";
                } else if (tab.getPosition() == 1) {
                    modeStatus = "2";
                }
                // Rebuilds the page set for the new mode, then reloads every list with that mode.
                updateTab(modeStatus);
                refOrderList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // setupWithViewPager below repopulates this layout from the adapter and replaces these
        // hand-added tabs.
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("待付款"));
        tabLayout.addTab(tabLayout.newTab().setText("待提货"));
        tabLayout.addTab(tabLayout.newTab().setText("待发货"));
        tabLayout.addTab(tabLayout.newTab().setText("已发货"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成"));
        tabLayout.addTab(tabLayout.newTab().setText("已取消"));
        mAllOrderFragment = AllOrderFragment.newInstance();
        mWaitPayFragment2 = AllOrderFragment.newInstance();
        mFinishFragment3 = AllOrderFragment.newInstance();
        mCancelFragment4 = AllOrderFragment.newInstance();
        mWaitSendFragment5 = AllOrderFragment.newInstance();
        mHaveSendFragment6 = AllOrderFragment.newInstance();
        mWaitPickUpFragment7 = AllOrderFragment.newInstance();
        // The pair variables are numbered by fragment, not by position. The list below adds them
        // in the order 1, 2, 7, 5, 6, 3, 4, so 待提货 comes right after 待付款.
        pair1 = new Pair<>("全部", mAllOrderFragment);
        pair2 = new Pair<>("待付款", mWaitPayFragment2);
        pair5 = new Pair<>("待发货", mWaitSendFragment5);
        pair6 = new Pair<>("已发货", mHaveSendFragment6);
        pair3 = new Pair<>("已完成", mFinishFragment3);
        pair4 = new Pair<>("已取消", mCancelFragment4);
        pair7 = new Pair<>("待提货", mWaitPickUpFragment7);
        mFragmentPair.add(pair1);
        mFragmentPair.add(pair2);
        mFragmentPair.add(pair7);
        mFragmentPair.add(pair5);
        mFragmentPair.add(pair6);
        mFragmentPair.add(pair3);
        mFragmentPair.add(pair4);
        if (titleBar != null) {
            titleBar.leftBtn.setVisibility(View.VISIBLE);
            titleBar.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
        // The adapter must exist before updateTab first runs, because updateTab calls
        // notifyDataSetChanged on it.
        mAdapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager(), mFragmentPair);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page indices start at 0 but updateFragment counts from 1. For example, in
                // express mode page 3 (已发货) becomes 4 and reloads mHaveSendFragment6 with status
                // "5".
                updateFragment(position + 1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Trims the full seven-page list to the current mode. Pickup drops 待发货 and 已发货, leaving 5
        // pages; express drops 待提货, leaving 6.
        updateTab(modeStatus);
        if (type == -1) {
            mViewPager.setCurrentItem(0);
            // The listener is attached by now, so this selection sets modeStatus to "1", rebuilds
            // the pages and reloads the lists.
            tabExpLayout.getTabAt(0).select();//默认自提订单
        }else if(type == 0){
            // Switching to pickup mode first matters. Index 2 is 待提货 only in the five-page pickup
            // list; in the express list index 2 is 待发货.
            tabExpLayout.getTabAt(0).select();//默认自提订单
            mViewPager.setCurrentItem(2);//待提货
        }else{
            // Here modeStatus stays "2" and the express tab stays selected, so type indexes the
            // six express pages. For example, 3 opens 已发货.
            mViewPager.setCurrentItem(type);
        }
        // The pages get their views in the pager's first layout; the lists are asked for after it.
        mViewPager.post(this::refOrderList);
    }

    /**
     * Maps a 1-based page number to the fragment and status code for the current mode, following
     * the page order updateTab builds. Numbers past the mode's page count request nothing.
     */
    public void updateFragment(int position){
        if(modeStatus.equals("1"))//自提
        {
            if (position == 1) {
                mAllOrderFragment.requestOrderList("", modeStatus);
            } else if (position == 2) {
                mWaitPayFragment2.requestOrderList("0", modeStatus);
            } else if (position == 3) {
                mWaitPickUpFragment7.requestOrderList("3", modeStatus);
            } else if (position == 4) {
                mFinishFragment3.requestOrderList("1", modeStatus);
            } else if (position == 5) {
                mCancelFragment4.requestOrderList("2", modeStatus);
            }
        }else if(modeStatus.equals("2")){//快递
            switch (position) {
                case 1:
                    mAllOrderFragment.requestOrderList("", modeStatus);
                    break;
                case 2:
                    mWaitPayFragment2.requestOrderList("0", modeStatus);
                    break;
                case 3:
                    mWaitSendFragment5.requestOrderList("4", modeStatus);
                    break;
                case 4:
                    mHaveSendFragment6.requestOrderList("5",modeStatus);
                    break;
                case 5:
                    mFinishFragment3.requestOrderList("1", modeStatus);
                    break;
                case 6:
                    mCancelFragment4.requestOrderList("2", modeStatus);
                    break;
            }
        }
    }
    /**
     * Edits mFragmentPair in place, and the contains checks stop a pair from being added twice.
     * Example, pickup to express: [全部,待付款,待提货,已完成,已取消] loses 待提货, then 待发货 is inserted at 2 and
     * 已发货 at 3, giving [全部,待付款,待发货,已发货,已完成,已取消].
     */
    public void updateTab(String modeStatus){
        if(modeStatus.equals("1")){//自提显示
            mFragmentPair.remove(pair5);
            mFragmentPair.remove(pair6);
            if(!mFragmentPair.contains(pair7)){
                mFragmentPair.add(2,pair7);
            }
        }else if(modeStatus.equals("2")){//快递显示
            mFragmentPair.remove(pair7);
            if(!mFragmentPair.contains(pair5)){
                mFragmentPair.add(2,pair5);
            }
            if(!mFragmentPair.contains(pair6)){
                mFragmentPair.add(3,pair6);
            }
        }
        mAdapter.notifyDataSetChanged();
        mAllOrderFragment.requestOrderList("",modeStatus,false);
    }

    protected void initDatas() {
        // A limit of 7 is above the most pages either mode shows, so every page stays attached
        // while swiping and refOrderList can reach each page's fragment.
        mViewPager.setOffscreenPageLimit(7);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Reloads all seven fragments with the current mode; those whose page is not in the pager for
     * this mode have no view and ask for nothing. Status codes: "" all, "0" 待付款, "3" 待提货, "4" 待发货,
     * "5" 已发货, "1" 已完成, "2" 已取消.
     */
    public void refOrderList() {
        mAllOrderFragment.requestOrderList("", modeStatus,false);
        mWaitPayFragment2.requestOrderList("0", modeStatus,false);
        mFinishFragment3.requestOrderList("1", modeStatus,false);
        mWaitPickUpFragment7.requestOrderList("3", modeStatus,false);
        mCancelFragment4.requestOrderList("2", modeStatus,false);
        mWaitSendFragment5.requestOrderList("4", modeStatus,false);
        mHaveSendFragment6.requestOrderList("5",modeStatus,false);
    }
}
