/*
 * Lists the user's coupons and exchange items for one status value and opens the related shop when
 * a row is tapped. The host calls requestOrderList with a status, and the request goes out at once
 * if the view exists; otherwise initData sends it. The reply comes back in netCallback under code
 * 1. netCallback reads the stored status to mark rows unusable for statuses "2" and "3", swaps the
 * list for the empty layout when nothing came back, and dismisses the host's dialog. The host must
 * be a MyCouponActivity, since the callbacks cast to it.
 */
package com.dalbevex.member.activitys.my.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.MyCouponActivity;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.dalbevex.member.fragments.Adapter.MemberCardReelListAdapter;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.SnackbarUtils;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_coupon_all_tab1)
public class MyCouponFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    ListView orderLv;

    /**
     * This is public so the host can reach the adapter, which holds coupons and exchanges
     * together, so getItem may return either type.
     */
    public MemberCardReelListAdapter mMemberCardReelListAdapter;
    String status;
    @ViewInject(R.id.fl_view)
    View view_p;
    @ViewInject(R.id.empty_layout)
    View emptyLayout;
    @ViewInject(R.id.go_shop)
    TextView go_shop;

    public static MyCouponFragment newInstance() {
        return new MyCouponFragment();

    }


    @Override
    protected void initViews() {


        mMemberCardReelListAdapter = new MemberCardReelListAdapter(getActivity());
        orderLv.setAdapter(mMemberCardReelListAdapter);

        orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Object item = mMemberCardReelListAdapter.getItem(position);

                // Exchange rows carry a shop id directly, while coupon rows reach it through their
                // shop object. Any row that is not an exchange is cast as a coupon.
                if (item instanceof MemberCardDetailsBean.ExchangesBean){
                    MemberCardDetailsBean.ExchangesBean mExchangesBean=(MemberCardDetailsBean.ExchangesBean)item;
                    ActivityStackTrace.gotoShopDetailsActivity(getActivity(), mExchangesBean.getShopId());
                }else{
                    MemberCardDetailsBean.CouponsBean mCouponsBean=(MemberCardDetailsBean.CouponsBean)item;
                    ActivityStackTrace.gotoShopDetailsActivity(getActivity(), mCouponsBean.getShop().getId());

                }


            }
        });

        go_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This finishes the current screen, then asks the main screen's instance to switch
                // to the shop section.
                getActivity().finish();
                MainActivity.getInstance().goShopAction();

            }
        });
    }


    @Override
    protected void initData() {
        // The host asks for the list before this page has a view; it is loaded once it has one.
        if (status != null) request(status);
    }

    @Override
    public void netCallback(int requestCode, BaseBean resoultData) {
        super.netCallback(requestCode, resoultData);
        if (requestCode == 1) {

            MemberCardDetailsBean resultData = (MemberCardDetailsBean) resoultData;
            ArrayList<MemberCardDetailsBean.CouponsBean> coupons =resultData.getCoupons();
            ArrayList<MemberCardDetailsBean.ExchangesBean> exchanges =resultData.getExchanges();

            // status is non-null here because requestOrderList stores it before any request is
            // sent. For status "2" or "3", rows are marked unusable and row taps are switched off;
            // any other status marks them usable.
            if (status.equals("2") || status.equals("3")) {
                mMemberCardReelListAdapter.setUsable(false);
                orderLv.setOnItemClickListener(null);
            } else {
                mMemberCardReelListAdapter.setUsable(true);
            }


            // For example, empty coupons and empty exchanges hide the list and show the empty
            // layout, while any item in either list swaps them back.
            if (coupons.isEmpty()&&exchanges.isEmpty()){
                orderLv.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }else {
                orderLv.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
            mMemberCardReelListAdapter.setOrdersBeanLists(coupons);
            mMemberCardReelListAdapter.setRxchangesBeanLists(exchanges);
            mMemberCardReelListAdapter.notifyDataSetChanged();
            // The reply can land after detaching, so the dialog is closed only while an activity
            // is attached.
            if (getActivity() != null) {
                ((MyCouponActivity) getActivity()).dismissDialog();
            }
        }
    }


    @Override
    public void netCallbackError(int requestCode, String msg) {
        super.netCallbackError(requestCode, msg);
        if (getActivity() != null) {
            ((MyCouponActivity) getActivity()).dismissDialog();
        }
        // For the list request only, a server message equal to the token-error text shows a long
        // snackbar on fl_view telling the user the account is signed in on another device. msg
        // must be non-null for this check.
        if (requestCode == 1) {
            if (msg.equals("token错误")) {
                SnackbarUtils.Long(view_p, "账号已在另一台设备登录，请重新登录").show();
            }

        }

    }


    /**
     * status is stored before the request is sent, because netCallback reads it to decide whether
     * rows are usable. Without a view yet, initData sends it.
     */
    public void requestOrderList(String status) {
        this.status = status;
        if (getView() != null) request(status);
    }


    private void request(String status) {

        // This is sent through reqNetGet with status as a parameter and the token in the path, and
        // the parsed reply goes to netCallback with code 1.
        RequestParams requestParams = new RequestParams("https://api.member-app.example/coupon/list/" + UserInfo.token);
        requestParams.addBodyParameter("status", status);
        reqNetGet(requestParams, 1, MemberCardDetailsBean.class);

    }


}
