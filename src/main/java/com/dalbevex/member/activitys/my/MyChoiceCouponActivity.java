/*
 * Lets the user pick one coupon or exchange for a card. onCreate reads the card id string from the
 * intent and injects the views. It then builds a one-page pager holding a single
 * MyChoiceCouponFragment and asks that fragment to load its list for the card while a loading
 * dialog shows. The two public pick methods return the chosen bean to the caller under the key
 * couponsBean, with result code 11 for a coupon or 12 for an exchange, and close the screen.
 */
package com.dalbevex.member.activitys.my;

import android.content.Intent;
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
import com.dalbevex.member.activitys.my.fragments.MyChoiceCouponFragment;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*选择优惠券*/
@ContentView(R.layout.activity_my_coupon_layout)
public class MyChoiceCouponActivity extends AppCompatActivity {
    public static final String TYPE_INTENT = "type_intent";//标识符
    @ViewInject(R.id.view_pager)
    ViewPager mViewPager;
    @ViewInject(R.id.table)
    TabLayout tabLayout;
    MyChoiceCouponFragment mMyCouponFragmentUNU;
    MyChoiceCouponFragment mMyCouponFragmentHBU;
    MyChoiceCouponFragment mMyCouponFragmentTO;
    MyOrderFragmentPagerAdapter mAdapter;
    private ArrayList<Pair<String, Fragment>> mFragmentPair = new ArrayList<>();
    MaterialDialog loadingDialog;
    public String carId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Bundle bundle = getIntent().getExtras();
        // getExtras() must be non-null; carId is stored before initDatas passes it to the
        // fragment.
        carId = bundle.getString(TYPE_INTENT);
        // Injection must run before initViews, because it assigns mViewPager and tabLayout;
        // without it both would be null.
        x.view().inject(this);
        initViews();
        initDatas();
        ViewUtils.initTitle(this, "我的优惠");
    }

    protected void initViews() {
        loadingDialog = new MaterialDialog.Builder(this).content("加载中...").progress(true, 100)
                .build();
        tabLayout.addTab(tabLayout.newTab().setText("未使用"));

        // The tab bar is hidden because the pager holds only one page.
        tabLayout.setVisibility(View.GONE);

        /*普通列表数据展示*/

        mMyCouponFragmentUNU = MyChoiceCouponFragment.newInstance();

        Pair<String, Fragment> UNU = new Pair<String, Fragment>("未使用", mMyCouponFragmentUNU);
        mFragmentPair.add(UNU);

        mAdapter = new MyOrderFragmentPagerAdapter(getSupportFragmentManager(), mFragmentPair);
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager clears the tab added by hand and rebuilds the tabs from the adapter's
        // page titles.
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
        // Depends on initViews having built loadingDialog first. The dialog is shown before the
        // fragment starts loading.
        showDialog();
        mMyCouponFragmentUNU.requestOrderList(carId);
    }

    /*返回选中的优惠券*/
    public void OnChCouponsBean(MemberCardDetailsBean.CouponsBean couponsBean) {
        Intent mIntent = new Intent();
        mIntent.putExtra(MyChoiceCouponActivity.INTENT_BEAN, couponsBean);
        // A custom result code is used instead of RESULT_OK, so the caller must check for 11
        // (coupon) or 12 (exchange) to know which bean type the extra holds.
        setResult(MyChoiceCouponActivity.INTENT_BEAN_CODE, mIntent);
        finish();
    }

    public void OnChExchangesBean(MemberCardDetailsBean.ExchangesBean couponsBean) {
        Intent mIntent = new Intent();
        mIntent.putExtra(MyChoiceCouponActivity.INTENT_BEAN, couponsBean);
        setResult(MyChoiceCouponActivity.INTENT_BEAN_CODE_EXCHANGES, mIntent);
        finish();
    }

    /**
     * 去除对话框
     */
    public void dismissDialog() {
        // The isShowing check makes repeated or early calls do nothing instead of dismissing
        // twice.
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

    // 返回数据
    public static final int INTENT_BEAN_CODE = 11;
    /**
     * Both result codes share the INTENT_BEAN extra key, so only the code tells the caller how to
     * cast the returned bean.
     */
    public static final int INTENT_BEAN_CODE_EXCHANGES = 12;
    public static final String INTENT_BEAN = "couponsBean";

}
