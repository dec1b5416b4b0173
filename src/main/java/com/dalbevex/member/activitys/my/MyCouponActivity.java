/*
 * Shows the user's coupons across three pager tabs: unused, used and expired. Each tab is its own
 * MyCouponFragment, loaded with status "1", "2" or "3" in that order. onCreate fixes portrait
 * mode, makes the status bar transparent, hides the action bar and injects the views. It then
 * builds the pager and starts all three loads at once behind one loading dialog. The pager's
 * offscreen limit keeps every page alive.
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.adapter.MyOrderFragmentPagerAdapter;
import com.dalbevex.member.activitys.my.fragments.MyCouponFragment;
import com.dalbevex.member.ui.TitleBar;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_coupon_layout)
public class MyCouponActivity extends AppCompatActivity {
    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;
    @ViewInject(R.id.table)
    TabLayout tabLayout;
    @ViewInject(R.id.titlebar)
    protected TitleBar titleBar;
    MyCouponFragment mMyCouponFragmentUNU;
    MyCouponFragment mMyCouponFragmentHBU;
    MyCouponFragment mMyCouponFragmentTO;
    MyOrderFragmentPagerAdapter mAdapter;

    private ArrayList<Pair<String, Fragment>> mFragmentPair = new ArrayList<>();
    MaterialDialog loadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.transparencyBar(this);
        // The action bar is hidden so that the layout's own TitleBar is the only header.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Must come before initViews, which reads the injected pager, tab layout and title bar.
        x.view().inject(this);
        initViews();
        initDatas();
        ViewUtils.initTitle(this, "我的优惠");
    }

    protected void initViews() {
        loadingDialog = new MaterialDialog.Builder(this).content("加载中...").progress(true, 100)
                .build();
        // These hand-made tabs are replaced when setupWithViewPager rebuilds the tabs from the
        // adapter's titles.
        tabLayout.addTab(tabLayout.newTab().setText("未使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已使用"));
        tabLayout.addTab(tabLayout.newTab().setText("已过期"));

        mMyCouponFragmentUNU = MyCouponFragment.newInstance();
        mMyCouponFragmentHBU = MyCouponFragment.newInstance();
        mMyCouponFragmentTO = MyCouponFragment.newInstance();

        Pair<String, Fragment> UNU = new Pair<String, Fragment>("未使用", mMyCouponFragmentUNU);
        Pair<String, Fragment> HBU = new Pair<String, Fragment>("已使用", mMyCouponFragmentHBU);
        Pair<String, Fragment> TO = new Pair<String, Fragment>("已过期", mMyCouponFragmentTO);
        mFragmentPair.add(UNU);
        mFragmentPair.add(HBU);
        mFragmentPair.add(TO);

        // The back button is wired only when injection found a TitleBar.
        if (titleBar != null) {
            titleBar.leftBtn.setVisibility(View.VISIBLE);
            titleBar.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // Pages follow the order of mFragmentPair, so page 0 is unused, page 1 is used and page 2
        // is expired.
        mAdapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager(), mFragmentPair);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    protected void initDatas() {
        showDialog();
        // The status codes line up with the tab order: "1" for unused, "2" for used and "3" for
        // expired.
        mMyCouponFragmentUNU.requestOrderList("1");
        mMyCouponFragmentHBU.requestOrderList("2");
        mMyCouponFragmentTO.requestOrderList("3");
        // With 3 pages the limit is 3 − 1 = 2, so both neighbours of any page stay alive. All
        // three fragments are kept, and their loaded lists survive swiping.
        mViewPager.setOffscreenPageLimit(mFragmentPair.size() - 1);

    }


    /**
     * 去除对话框
     */
    public void dismissDialog() {
        // The isShowing check lets several callers ask for dismissal without error.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示dialog框
     */
    public void showDialog() {
        loadingDialog.show();
    }

}
