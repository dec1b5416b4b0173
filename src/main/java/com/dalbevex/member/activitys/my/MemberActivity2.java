/*
 * Member benefits screen with two tabs, member levels and the user's star card, each backed by a
 * fragment in a ViewPager. initViews creates the fragments, pairs each with its title, hands the
 * list to the pager adapter and links the tab bar to the pager. The layout comes from getLayoutId,
 * and the back icon just finishes the activity.
 */
package com.dalbevex.member.activitys.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.adapter.MyOrderFragmentPagerAdapter;
import com.dalbevex.member.activitys.my.fragments.MemberLevFragment;
import com.dalbevex.member.activitys.my.fragments.MemberStarCardFragment;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.ui.TitleBar;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * 获取会员
 */
public class MemberActivity2 extends NewBaseActivity {

    @ViewInject(R.id.back_icon)
    ImageView backIcon;
    @ViewInject(R.id.ll_view)
    private View view;

    public static final String TYPE_INTENT = "type_intent";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is supplied through this override rather than a ContentView annotation.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_menber_gain2_layout;
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity, "会员权益");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // setupWithViewPager below rebuilds the tab bar from the pager adapter, so the tabs shown
        // follow the adapter's pages.
        tabLayout.addTab(tabLayout.newTab().setText("会员等级"));
        tabLayout.addTab(tabLayout.newTab().setText("我的星球卡"));
        mMemberLevFragment = MemberLevFragment.newInstance();
        mMemberStarCardFragment = MemberStarCardFragment.newInstance();
        // Each pair holds a tab title and its fragment; the order they are added is the page
        // order, levels first.
        Pair<String, Fragment> levelPair = new Pair<>("会员等级", mMemberLevFragment);
        Pair<String, Fragment> starCardPair = new Pair<>("我的星球卡", mMemberStarCardFragment);
        mFragmentPair.add(levelPair);
        mFragmentPair.add(starCardPair);
        mAdapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager(), mFragmentPair);
        mViewPager.setAdapter(mAdapter);//给ViewPager设置适配器
        tabLayout.setupWithViewPager(mViewPager);//将TabLayout和ViewPager关联起来。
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

    @Override
    protected void initDatas() {

    }

    MyOrderFragmentPagerAdapter mAdapter;
    MemberLevFragment mMemberLevFragment;
    MemberStarCardFragment mMemberStarCardFragment;
    /**
     * Filled once in initViews: index 0 is the level page, index 1 the star card page.
     */
    private ArrayList<Pair<String, Fragment>> mFragmentPair = new ArrayList<>();

    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;
    @ViewInject(R.id.table)
    TabLayout tabLayout;
    @ViewInject(R.id.titlebar)
    TitleBar titlebar;

    @Override
    public void netCallback(int flag, BaseBean bean) {
        super.netCallback(flag, bean);
    }

    /**
     * Only the two-argument error callback is overridden, and it defers to the base class.
     */
    @Override
    public void netCallbackError(int flag, String msg) {
        super.netCallbackError(flag, msg);
    }
}
