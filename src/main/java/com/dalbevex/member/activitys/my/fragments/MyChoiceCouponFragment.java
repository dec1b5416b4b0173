/*
 * Shows the coupons and exchange items a cart can use, and passes the one the user taps back to
 * the host activity. The host calls requestOrderList with a cart id, request posts it, and the
 * reply arrives in netCallback under request code 1. netCallback fills the shared adapter with
 * both lists and hides the list when both are empty. Success and error both dismiss the host's
 * progress dialog while the fragment is still attached. The host must be a MyChoiceCouponActivity,
 * since the click and network callbacks cast getActivity() to it.
 */
package com.dalbevex.member.activitys.my.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.MyChoiceCouponActivity;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.dalbevex.member.bean.MyDataBean;
import com.dalbevex.member.fragments.Adapter.MemberCardReelListAdapter;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_my_order_all_tab1)
public class MyChoiceCouponFragment extends BaseFragment {

    int carId;
    @ViewInject(R.id.listview)
    ListView orderLv;
    MemberCardReelListAdapter mMemberCardReelListAdapter;
    @ViewInject(R.id.img_back)
    ImageView img_back;
    String status;

    public static MyChoiceCouponFragment newInstance() {
        return new MyChoiceCouponFragment();

    }



    @Override
    protected void initViews() {


        // This dereferences getActivity() directly, so initViews must run while the fragment is
        // attached.
        StatusBarUtil.FlymeSetStatusBarLightMode(getActivity().getWindow(),false, true,R.color.transparent);
        // getItem on this adapter can return either a CouponsBean or an ExchangesBean, as the
        // click handler below expects.
        mMemberCardReelListAdapter = new MemberCardReelListAdapter(getActivity());
        orderLv.setAdapter(mMemberCardReelListAdapter);

        orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               // Any row that is not a coupon is treated as an exchange item, and a row of any
               // other type would fail the cast.
               if (mMemberCardReelListAdapter.getItem(position) instanceof MemberCardDetailsBean.CouponsBean){
                 MemberCardDetailsBean.CouponsBean item = (MemberCardDetailsBean.CouponsBean) mMemberCardReelListAdapter.getItem(position);
                 ((MyChoiceCouponActivity)getActivity()).OnChCouponsBean(item);
               }else {

                   MemberCardDetailsBean.ExchangesBean item = (MemberCardDetailsBean.ExchangesBean) mMemberCardReelListAdapter.getItem(position);
                   ((MyChoiceCouponActivity)getActivity()).OnChExchangesBean(item);

               }

            }
        });
    }


    @Override
    protected void initData() {

    }


    @Override
    public void netCallback(int requestCode, BaseBean resoultData) {
        super.netCallback(requestCode, resoultData);
        // Code 1 is the tag that request gives to reqNet, and replies with other codes are left to
        // the base class.
        if (requestCode == 1) {
            MemberCardDetailsBean resultData = (MemberCardDetailsBean) resoultData;
            ArrayList<MemberCardDetailsBean.CouponsBean> coupons =resultData.getCoupons();
            ArrayList<MemberCardDetailsBean.ExchangesBean> exchanges =resultData.getExchanges();

            // For example, a reply with no coupons and no exchanges hides the list, while one item
            // in either list keeps it shown. The adapter is refreshed in both cases, so rows from
            // an earlier cart are replaced.
            if (coupons.isEmpty()&&exchanges.isEmpty()){
                orderLv.setVisibility(View.GONE);
            }else {
                orderLv.setVisibility(View.VISIBLE);
            }
            mMemberCardReelListAdapter.setOrdersBeanLists(coupons);
            mMemberCardReelListAdapter.setRxchangesBeanLists(exchanges);
            mMemberCardReelListAdapter.notifyDataSetChanged();
            // The reply can arrive after the fragment detaches, when getActivity() is null, so the
            // dialog is dismissed only while attached.
            if (getActivity() != null) {
                ((MyChoiceCouponActivity) getActivity()).dismissDialog();
            }
        }
    }


    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
        // A failure also closes the dialog, so the host is not left showing it.
        if (getActivity() != null) {
            ((MyChoiceCouponActivity) getActivity()).dismissDialog();
        }
    }


    /**
     * This is the public entry point for the host, and the cart id is sent as the cartId body
     * field.
     */
    public void requestOrderList(String cartId) {
        request(cartId);
    }


    private void request(String cartId) {

        // The token goes in the path and the form field carries the cart id. The parsed reply goes
        // to netCallback with code 1.
        RequestParams requestParams = new RequestParams("https://api.member-app.example/order/select_coupon/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", cartId);
        reqNet(requestParams, 1, MemberCardDetailsBean.class);



        HttpParams params = new HttpParams();
        params.put("cartId", cartId);


        // The same cart id is posted to the same endpoint through OkGo. Its success and error
        // callbacks are empty, so the list and the dialog are driven only by the reqNet reply
        // above.
        OkGoUtils.getInstance().postByOkGo("https://api.member-app.example/order/select_coupon/" + UserInfo.token, params, MyDataBean.class, new Callback<MyDataBean>() {
            @Override
            public void onSuccess(MyDataBean response, int statusCode) {

            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });





    }



}
