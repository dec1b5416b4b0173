/*
 * Shows notices on two tabs, system and welfare, each with a badge count, over a ViewPager fed by
 * MyFragmentPagerAdapter. initViews builds the pager and then draws the badges, and initDatas asks
 * the server for the notice counts. All badge numbers go through mBadgeCountList: getData,
 * upBadge1 and upBadge2 write a slot in it and then call setUpTabBadge, which rebuilds every tab's
 * custom view from the adapter. setUpTabBadge uses the adapter and the tabs, so it only works
 * after addFragment has run.
 */
package com.dalbevex.member.activitys;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.fragment.SystemNoticeFragment;
import com.dalbevex.member.activitys.fragment.WelfareNoticeFragment;
import com.dalbevex.member.adapter.MyFragmentPagerAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.InfoEntity;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.view.BadgeTextView;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoActivity extends NewBaseActivity {
    private TabLayout infoTablayout;
    private ViewPager infoViewpager;
    private SystemNoticeFragment systemNoticeFragment;
    private WelfareNoticeFragment welfareNoticeFragment;
    private List<Fragment> listfragment = new ArrayList<>();
    private MyFragmentPagerAdapter adapter;
    private  List<BadgeTextView> mBadgeViews;
    /**
     * Index-aligned with listfragment and mBadgeCountList: slot 0 is the system tab and slot 1 the
     * welfare tab, and every writer uses these fixed slots.
     */
    private List<String> mPageTitleList = new ArrayList<>();
    private List<Integer> mBadgeCountList = new ArrayList<>();
    /**
     * The counts held here are mirrored into mBadgeCountList each time they change.
     */
    private int systemCount = 0;
    private int welfareCount = 0;
    List<InfoEntity.DataBean.NoticesBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_info);
        ViewUtils.initTitle(activity,"信息");
        infoTablayout = findViewById(R.id.info_tablayout);
        infoViewpager = findViewById(R.id.info_viewpager);
        // The tabs are linked before addFragment sets the adapter, so the tab list follows the
        // adapter; the badge setup below needs those tabs to exist, or getTabAt would return null.
        infoTablayout.setupWithViewPager(infoViewpager);
          addFragment();
        //设置每个tab的图标
        initBadgeViews();
        setUpTabBadge();
    }

    @Override
    protected void initDatas() {
        getData();
    }

    private void addFragment(){
        mPageTitleList.add("系统通知");
        mPageTitleList.add("福利通知");

        // Both slots start at 0 so that later set(0, ...) and set(1, ...) calls have an element to
        // replace; set on an empty list would throw IndexOutOfBoundsException.
        mBadgeCountList.add(systemCount);
        mBadgeCountList.add(welfareCount);

        systemNoticeFragment = new SystemNoticeFragment();
        welfareNoticeFragment = new WelfareNoticeFragment();
        listfragment.add(systemNoticeFragment);
        listfragment.add(welfareNoticeFragment);

        FragmentManager fm = getSupportFragmentManager();
        adapter = new MyFragmentPagerAdapter (activity,fm,listfragment,mPageTitleList,mBadgeCountList);
        infoViewpager.setAdapter(adapter);
        infoViewpager.setCurrentItem(0);
    }
    private void initBadgeViews() {
        if (mBadgeViews == null) {
            mBadgeViews = new ArrayList<>();
            for (int i = 0; i < listfragment.size(); i++) {
                BadgeTextView badgeTextView = new BadgeTextView(this);
                //设置Badge偏移量
                badgeTextView.setBadgeMargin(0,6,10,0);
                //修改Badge字体大小
                badgeTextView.setTextSize(10);
                mBadgeViews.add(badgeTextView);
            }
        }
    }
    /**
     * Lowers the system-notice count by one, writes it to slot 0 and redraws the badges; for
     * example 3 becomes 2.
     */
    public void upBadge1(){
        systemCount --;
        mBadgeCountList.set(0,systemCount);
        setUpTabBadge();
    }
    /**
     * Same as upBadge1 but for the welfare tab in slot 1.
     */
    public void upBadge2(){
        welfareCount --;
        mBadgeCountList.set(1,welfareCount);
        setUpTabBadge();
    }
    /**
     * For each tab, detaches the old custom view from its parent and then installs a fresh one
     * from adapter.getTabItemView(i). Without the detach, re-adding a view that already has a
     * parent would throw IllegalStateException.
     */
    private void setUpTabBadge() {
        for (int i = 0; i < listfragment.size(); i++) {
            TabLayout.Tab tabAt = infoTablayout.getTabAt(i);
            View customView = tabAt.getCustomView();
            if (customView != null) {
                ViewParent parent = customView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(customView);
                }
            }
            tabAt.setCustomView(adapter.getTabItemView(i));
        }
        // The new custom views start unselected, so the current tab's view is marked selected
        // again to keep its selected look.
        infoTablayout.getTabAt(infoTablayout.getSelectedTabPosition()).getCustomView().setSelected(true);
    }

    /**
     * GETs the notice list with type "0" and the user token in the path. On errorCode 0, element 0
     * of the count list becomes the system badge and element 1 the welfare badge; for example [5,
     * 2] shows 5 and 2. A non-zero code or a failed request leaves the badges as they were.
     */
    private void getData(){
        HttpParams params = new HttpParams();
        params.put("type","0");
        OkGoUtils.getInstance().getByOkGo("https://api.vendor.example/notice/list/"+UserInfo.getToken(),params, InfoEntity.class, new Callback<InfoEntity>() {
            @Override
            public void onSuccess(InfoEntity bean, int statusCode) {
                if(bean.getErrorCode() == 0){
                    list = bean.getData().getNotices();
                    systemCount = bean.getData().getCount().get(0);
                    welfareCount = bean.getData().getCount().get(1);
                    mBadgeCountList.set(0,systemCount);
                    mBadgeCountList.set(1,welfareCount);
                    setUpTabBadge();
                }

            }
            @Override
            public void onError(Throwable e, int statusCode) {
            }
        });
    }

}
