/*
 * Lists the coupons that a cart can use. initViews reads the cart id from the intent, binds the
 * list adapter and posts the cart to the select-coupon endpoint. netCallback swaps the adapter's
 * data when the reply arrives as interface 1. requestOrderList fetches coupons by status under the
 * same interface number, so either reply fills the same list.
 */
package com.dalbevex.member.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.dalbevex.member.fragments.Adapter.MemberCardReelListAdapter;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_coupon)
public class SelectCouponActivity extends NewBaseActivity {
    public static final String TYPE_INTENT = "type_intent";
    public static final int TYPE_INTENT_RESUT = 0;

    @ViewInject(R.id.listview)
    ListView orderLv;

    MemberCardReelListAdapter mMemberCardReelListAdapter;

    /**
     * Keeps the last type passed to requestOrderList.
     */
    String status;
    int cartId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Read here, before the request below, because super.onCreate runs initViews. A missing
        // extra gives cartId 0, which is still sent as "0".
        cartId = getIntent().getIntExtra(TYPE_INTENT,0);
        mMemberCardReelListAdapter = new MemberCardReelListAdapter(activity);
        orderLv.setAdapter(mMemberCardReelListAdapter);
        orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MemberCardDetailsBean.CouponsBean couponsBean = (MemberCardDetailsBean.CouponsBean) mMemberCardReelListAdapter.getItem(position);
            }
        });
        requestOrderSelectCoupon();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void netCallback(int inerFace, BaseBean baseBean) {
        super.netCallback(inerFace, baseBean);
        if (inerFace == 1) {
            // The reply's coupon list replaces the adapter's data, and notifyDataSetChanged makes
            // the list redraw it.
            MemberCardDetailsBean memberCardDetailsBean = (MemberCardDetailsBean) baseBean;
            ArrayList<MemberCardDetailsBean.CouponsBean> coupons = memberCardDetailsBean.getCoupons();
            mMemberCardReelListAdapter.setOrdersBeanLists(coupons);
            mMemberCardReelListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void netCallbackError(int inerFace) {
        // Only delegates to the base class; errors leave the list as it was.
        super.netCallbackError(inerFace);

    }

    /**
     * Records the type in status, then requests the coupon list filtered by it.
     */
    public void requestOrderList(final String type) {
        status = type;
        request(type);
    }

    private void request(String type) {
        UserManager.getInstance().loginUser();
        // GET with the token in the path and the status as a parameter, answered as interface 1
        // like the select-coupon reply.
        RequestParams params = new RequestParams("https://api.shop.example/coupon/list/" + UserInfo.token);
        params.addBodyParameter("status", type);
        reqNetGet(params, 1, MemberCardDetailsBean.class);
    }
    private void requestOrderSelectCoupon() {
        // A logged-out user is sent to login with no request made, so the list stays empty.
        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        RequestParams params = new RequestParams("https://api.shop.example/order/select_coupon/" + UserInfo.token);
        // cartId is sent as a string, e.g. 12 becomes "12". The reply carries the cart's coupons,
        // so it is read as interface 1.
        params.addBodyParameter("cartId", cartId+"");
        reqNet(params, 1, MemberCardDetailsBean.class);
    }
}
