/*
 * Shows one tab of the user's orders in a list and runs the actions offered by its row buttons.
 * The host calls requestOrderList, which stores status and modeStatus and sends the list request.
 * netCallback then fills the adapter and switches between the list and the empty layout. Row
 * buttons send cancel, remove or confirm requests, each under its own request code. Each of those
 * replies sends the list request again with the stored status and modeStatus, so the tab reloads
 * after every action.
 */
package com.dalbevex.member.activitys.my.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.MainActivity;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.MyOrderActivity;
import com.dalbevex.member.activitys.my.adapter.OrderListAdapter;
import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.base.BaseFragment;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetOrderAlipyBean;
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.SnackbarUtils;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 全部订单
 */

@ContentView(R.layout.fragment_my_order_all_tab1)
public class AllOrderFragment extends BaseFragment {

    @ViewInject(R.id.listview)
    ListView orderLv;

    @ViewInject(R.id.empty_layout)
    View emptyLayout;
    @ViewInject(R.id.go_shop)
    TextView go_shop;

    MyOrderActivity myOrderActivity;
    public OrderListAdapter mOrderListAdapter;
    /**
     * The filter from the last requestOrderList call, kept so that netCallback can reload the same
     * tab after an action. Both fields stay null until requestOrderList runs.
     */
    String status;
    String modeStatus;

    @ViewInject(R.id.fl_view)
    View view;

    public static AllOrderFragment newInstance() {
        return new AllOrderFragment();
    }

    @Override
    protected void initViews() {
        mOrderListAdapter = new OrderListAdapter(getActivity());
        orderLv.setAdapter(mOrderListAdapter);

        orderLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the clicked position is the order bean that is passed to the
                // details screen.
                OrderListBean.OrdersBean bean = (OrderListBean.OrdersBean) mOrderListAdapter.getItem(position);
                ActivityStackTrace.gotoOrderDetailsActivity(getActivity(), bean);
            }
        });

        mOrderListAdapter.setOnButtonClickListener(new OrderListAdapter.OnButtonClickListener() {
            @Override
            public void onButClickListener(int type, OrderListBean.OrdersBean bean, View view) {
                // type identifies the pressed row button, and any value other than 1, 2 or 3 is
                // ignored. For type 1 the order status picks the action: 0 opens the payment
                // screen with the id and order money, 3 or 5 sends the confirm request, and any
                // other status does nothing.
                switch (type) {
                    case 1:
                        // 付款 / 确认收货
                        if (bean.getStatus() == 0) {
                            ActivityStackTrace.gotoGoPayActivity(getActivity(), "" + bean.getId(), GoPayActivity.TYPE_ORDER, bean.getOrderMoney());
                        }
                        if (bean.getStatus() == 5 || bean.getStatus() == 3) {
                            requestConfirmed("" + bean.getId());
                        }
                        break;
                    case 2:
                        // 取消
                        requestCancelOrder("" + bean.getId());
                        break;
                    case 3:
                        // 删除
                        requestRemoveOrder("" + bean.getId());
                        break;
                }
            }
        });
        go_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity, then asks the MainActivity singleton to switch to its
                // shop page.
                getActivity().finish();
                MainActivity.getInstance().goShopAction();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void netCallback(int requestCode, BaseBean baseBean) {
        super.netCallback(requestCode, baseBean);
        // These request codes match the ones the request helpers below pass to reqNetGet and
        // reqNet: 1 list, 2 cancel, 3 pay, 4 remove, 5 confirm.
        if (requestCode == 1) {
            // 订单列表
            OrderListBean bean = (OrderListBean) baseBean;
            ArrayList<OrderListBean.OrdersBean> mLists = bean.getOrders();
            // The new list replaces the adapter's data. The branch below shows the list when it
            // has rows and the empty layout when it has none.
            mOrderListAdapter.setDatas(mLists);
            mOrderListAdapter.notifyDataSetChanged();
            if (!mLists.isEmpty()) {
                orderLv.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                orderLv.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 2) {
            // 取消订单
            request(status, modeStatus, true);
            ToastUtil.showToast("取消订单成功", getActivity());
        } else if (requestCode == 3) {
            // Every action reply reloads the list with the stored filter and the dialog flag set
            // to true.
            request(status, modeStatus, true);
            NetOrderAlipyBean bean = (NetOrderAlipyBean) baseBean;
        }else if (requestCode == 4) {
            request(status, modeStatus, true);
            ToastUtil.showToast("删除订单成功", getActivity());
        }else if (requestCode == 5) {
            // 确认订单
            request(status, modeStatus, true);
        }
        MyOrderActivity activity = (MyOrderActivity) getActivity();
    }


    @Override
    public void netCallbackError(int requestCode) {
        super.netCallbackError(requestCode);
        MyOrderActivity activity = (MyOrderActivity) getActivity();
    }

    @Override
    public void netCallbackError(int requestCode, String errorMsg) {
        super.netCallbackError(requestCode, errorMsg);
        // The re-login snackbar, anchored on the fl_view view, appears only when the list request
        // fails with exactly the token-error text.
        if(requestCode == 1&&errorMsg.equals("token错误")){
            SnackbarUtils.Long(view, "账号已在另一台设备登录，请重新登录").show();
        }
    }

    /**
     * 请求数据
     *
     * @param status    订单状态
     * @param modeStatus 模式
     */
    public void requestOrderList(String status, String modeStatus) {
        // Both overloads store the filter before sending the request, so later action replies
        // reload the same tab. This overload always passes true for the dialog flag.
        this.status = status;
        this.modeStatus = modeStatus;
        request(status, modeStatus, true);
    }

    public void requestOrderList(String status, String modeStatus, boolean isShowDialog) {
        this.status = status;
        this.modeStatus = modeStatus;
        request(status, modeStatus, isShowDialog);
    }

    /**
     * 订单列表
     *
     * @param status    订单状态
     * @param modeStatus 模式
     */
    private void request(String status, String modeStatus, boolean isShowDialog) {
        // A page without a view (not laid out yet, or not in the current mode) would lose the reply.
        if (getView() == null) return;
        UserManager.getInstance().loginUser();
        // The list request carries token, status and modeStatus as body parameters and goes
        // through reqNetGet. Its reply arrives in netCallback under code 1.
        RequestParams cookieParams = new RequestParams("https://api.member.example/order/list/");
        cookieParams.addBodyParameter("token", "" + UserInfo.token);
        cookieParams.addBodyParameter("status", status);
        cookieParams.addBodyParameter("modeStatus", modeStatus);
        reqNetGet(cookieParams, 1, OrderListBean.class);
    }

    /**
     * 取消订单
     */
    private void requestCancelOrder(String orderId) {
        UserManager.getInstance().loginUser();
        // Action requests append the token to the URL path instead of sending it as a parameter,
        // and they go through reqNet.
        RequestParams cookieParams = new RequestParams("https://api.member.example/order/cancel/" + UserInfo.token);
        cookieParams.addBodyParameter("orderId", orderId);
        reqNet(cookieParams, 2, OrderListBean.class);
    }

    /**
     * 支付订单
     */
    private void requestGoPayOrder(String orderId) {
        UserManager.getInstance().loginUser();
        RequestParams cookieParams = new RequestParams("https://api.member.example/order/gopay/" + UserInfo.token);
        cookieParams.addBodyParameter("orderId", orderId);
        reqNet(cookieParams, 3, NetOrderAlipyBean.class);
    }

    /**
     * 删除订单
     */
    private void requestRemoveOrder(String ids) {
        UserManager.getInstance().loginUser();
        RequestParams cookieParams = new RequestParams("https://api.member.example/order/remove/" + UserInfo.token);
        // The parameter is named ids, but the row button passes a single order id.
        cookieParams.addBodyParameter("ids", ids);
        reqNet(cookieParams, 4, OrderListBean.class);
    }

    /**
     * 确认订单
     */
    private void requestConfirmed(String ids) {
        UserManager.getInstance().loginUser();
        RequestParams cookieParams = new RequestParams("https://api.member.example/order/complete/" + UserInfo.token);
        // The confirm reply under code 5 only reloads the list and shows no toast.
        cookieParams.addBodyParameter("orderId", ids);
        reqNet(cookieParams, 5, OrderListBean.class);
    }

    public MyOrderActivity getMyOrderActivity() {
        return myOrderActivity;
    }

    public void setMyOrderActivity(MyOrderActivity myOrderActivity) {
        this.myOrderActivity = myOrderActivity;
    }

}
