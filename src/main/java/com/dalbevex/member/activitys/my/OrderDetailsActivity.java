/*
 * Shows one order passed in through the intent. initViews reads the OrdersBean, fills the price,
 * payment, address, shop, status and delivery fields, and wires the three action buttons;
 * initDatas then lists the order's goods and sends a detail request. Which buttons appear depends
 * on the order status code, and each button sends its own request through reqNet with a distinct
 * request code. netCallback matches on those codes, so the cancel (2), remove (4) and
 * confirm-receipt (5) replies each close the screen with a toast. ordersBean is shared by every
 * step and must be set by initViews before initDatas or any click runs.
 */
package com.dalbevex.member.activitys.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.activitys.my.adapter.GoodsListAdapter;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.OrderListBean;
import com.dalbevex.member.bean.UserBean;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_details_layout)
public class OrderDetailsActivity extends NewBaseActivity {
    /**
     * Extras key for the order; the caller must store a serializable OrderListBean.OrdersBean
     * under it, because initViews casts the value without a check.
     */
    public static final String TYPE_INTENT_ORDER = "type_intent_order";

    @ViewInject(R.id.rl_address_layout)
    private LinearLayout rlAddressLayout;
    @ViewInject(R.id.tv_user_name)
    private TextView tvUserName;
    @ViewInject(R.id.tv_user_phone)
    private TextView tvUserPhone;
    @ViewInject(R.id.tv_user_address)
    private TextView tvUserAddress;
    @ViewInject(R.id.state)
    TextView stateTv;
    @ViewInject(R.id.order_but_pay)
    TextView payBt;
    @ViewInject(R.id.order_but_cancel)
    TextView cancelBt;
    @ViewInject(R.id.order_but_del)
    TextView delBt;
    @ViewInject(R.id.price)
    TextView priceTv;
    @ViewInject(R.id.price_pay)
    TextView pricePayTv;
    @ViewInject(R.id.sale)
    TextView saleTv;
    @ViewInject(R.id.order_time)
    TextView orderTimeTv;
    @ViewInject(R.id.pay_type_tv)
    TextView payType;
    @ViewInject(R.id.price_aipay)
    TextView priceTypeTv;
    @ViewInject(R.id.price_th)
    TextView thirdpartyPaymentTv;
    @ViewInject(R.id.order_num)
    TextView orderNumTv;
    @ViewInject(R.id.order_shop)
    TextView orderShopTv;
    @ViewInject(R.id.exp_price)
    TextView mExpPrice;
    @ViewInject(R.id.state_text)
    TextView stateTextTv;
    @ViewInject(R.id.listview)
    ListView mListview;
    @ViewInject(R.id.icqc)
    ImageView icqcIv;
    @ViewInject(R.id.express_num)
    TextView expNumHintTv;
    @ViewInject(R.id.express_company)
    TextView expCompHintTv;
    @ViewInject(R.id.express_num_text)
    TextView expNumTv;
    @ViewInject(R.id.express_company_text)
    TextView expCompTv;

    /**
     * Created in initDatas and fed the order's detail lines; it exists only after that call.
     */
    GoodsListAdapter goodsListAdapter;
    /**
     * The order on screen, read once in initViews and then read again by initDatas and by the
     * three click listeners.
     */
    OrderListBean.OrdersBean ordersBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this,"订单详情");
        // Missing extras or a missing key leave this null, and the first getter below would then
        // throw.
        ordersBean = (OrderListBean.OrdersBean) getIntent().getExtras().getSerializable(TYPE_INTENT_ORDER);

        // Goods money and order money are shown side by side, each with the yuan suffix appended
        // to whatever the getter returns.
        priceTv.setText(ordersBean.getGoodsMoney() + "元");
        pricePayTv.setText(ordersBean.getOrderMoney() + "元");
        // The third-party paid amount shows the order total for the paid statuses 1 (completed),
        // 3 (awaiting pickup), 4 (shipping) and 5 (shipped). Unpaid and cancelled orders show 0.00.
        if (ordersBean.getStatus() == 1 || ordersBean.getStatus() == 3 || ordersBean.getStatus() == 4
                || ordersBean.getStatus() == 5) {
            priceTypeTv.setText(ordersBean.getOrderMoney() + "元");
        } else {
            priceTypeTv.setText("0.00元");
        }
        saleTv.setText(ordersBean.getDiscountAmount() + "元");

        // Orders without an address hide the whole consignee block instead of showing empty
        // labels.
        if (ordersBean.getAddress() != null)
            updateAdress(ordersBean.getAddress());
        else
            rlAddressLayout.setVisibility(View.GONE);
        // payFrom 1 is labelled Alipay and 2 WeChat; any other code clears the third-party label
        // and shows the "other payment" text.
        if (ordersBean.getPayFrom() == 1) {
            payType.setText("支付宝支付");
            thirdpartyPaymentTv.setText("支付宝");
        } else if (ordersBean.getPayFrom() == 2) {
            payType.setText("微信支付");
            thirdpartyPaymentTv.setText("微信");
            ordersBean.getThirdpartyPayment();
        } else {
            thirdpartyPaymentTv.setText("");
            payType.setText("其他支付");
        }
        // getShop() must not be null here, and the pickup branch below reads it again for the shop
        // name and address.
        orderShopTv.setText(ordersBean.getShop().getName());
        orderTimeTv.setText(ordersBean.getCreation());
        // Concatenating with an empty string turns the value into text, so setText receives a
        // CharSequence.
        orderNumTv.setText(ordersBean.getNum() + "");
        // Status drives the buttons. 0 shows pay ("pay now") and cancel. 1 and 2 show only delete.
        // 3 and 5 show only the pay button, relabelled "confirm receipt". 4 hides all three. Any
        // other code leaves the layout defaults untouched.
        if (ordersBean.getStatus() == 0) {
            stateTv.setText("订单待支付");
            stateTextTv.setText("15分钟后未付款，订单将自动关闭，请及时付款");
            payBt.setVisibility(View.VISIBLE);
            cancelBt.setVisibility(View.VISIBLE);
            delBt.setVisibility(View.GONE);
            payBt.setText("立即支付");
        } else if (ordersBean.getStatus() == 1) {
            stateTv.setText("订单已完成");
            stateTextTv.setText("感谢您的支持，满意的话请推荐给其他人吧~");
            payBt.setVisibility(View.GONE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.VISIBLE);
        } else if (ordersBean.getStatus() == 2) {
            stateTv.setText("订单已取消");
            stateTextTv.setText("订单已被取消，期待您的下次光顾");
            payBt.setVisibility(View.GONE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.VISIBLE);
        } else if (ordersBean.getStatus() == 3) {
            stateTv.setText("待提货");
            stateTextTv.setText("感谢您的支持，满意的话请推荐给其他人吧~");
            payBt.setText("确认收货");
            payBt.setVisibility(View.VISIBLE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.GONE);
        } else if (ordersBean.getStatus() == 4) {
            stateTv.setText("发货中");
            stateTextTv.setText("感谢您的支持，满意的话请推荐给其他人吧~");
            // While shipping, the pay button is blanked and hidden, since the receipt can only be
            // confirmed once the order is shipped or awaiting pickup.
            payBt.setText("");
            payBt.setVisibility(View.GONE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.GONE);
        } else if (ordersBean.getStatus() == 5) {
            stateTv.setText("已发货");
            stateTextTv.setText("感谢您的支持，满意的话请推荐给其他人吧~");
            payBt.setText("确认收货");
            payBt.setVisibility(View.VISIBLE);
            cancelBt.setVisibility(View.GONE);
            delBt.setVisibility(View.GONE);
        }

        // modeStatus 2 is the express case: it shows the icon plus the courier name, tracking
        // number and shipping fee. Every other value reuses the same two rows for the shop name
        // and shop address, relabelled, and leaves the shipping-fee text as the layout has it.
        if (ordersBean.getModeStatus() == 2) {
            icqcIv.setVisibility(View.VISIBLE);
            expCompHintTv.setText("快递公司：");
            expNumHintTv.setText("快递单号：");
            expCompTv.setText(ordersBean.getExpressName() + "");
            expNumTv.setText(ordersBean.getExpressNum() + "");
            mExpPrice.setText(ordersBean.getExpressMoney() + "元");
        } else {
            icqcIv.setVisibility(View.GONE);
            expCompHintTv.setText("商品门店：");
            expNumHintTv.setText("门店地址：");
            expCompTv.setText(ordersBean.getShop().getName() + "");
            expNumTv.setText(ordersBean.getShop().getAddress() + "");
        }


        // The pay button serves two actions. At status 0 it opens payment for this order id and
        // order money with GoPayActivity.TYPE_ORDER. At status 3 or 5 it sends confirm-receipt.
        // Other statuses do nothing, which matches the visibility set above.
        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ordersBean.getStatus() == 0) {
                    ActivityStackTrace.gotoGoPayActivity(activity, ordersBean.getId() + "", GoPayActivity.TYPE_ORDER,ordersBean.getOrderMoney());
                } else if (ordersBean.getStatus() == 5||ordersBean.getStatus() == 3) {
                    requestConfirmed(ordersBean.getId() + "");
                }
            }
        });
        // Visible only at status 0; a successful cancel comes back as request code 2.
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCancelOrder(ordersBean.getId()+"");
            }
        });
        // Visible only at statuses 1 and 2; a successful removal comes back as request code 4.
        delBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRemoveOrder(ordersBean.getId()+"");
            }
        });

    }

    @Override
    protected void initDatas() {
        // Depends on ordersBean already being set by initViews, because getDetails() is read
        // straight away.
        goodsListAdapter = new GoodsListAdapter(this);
        goodsListAdapter.setDatas(ordersBean.getDetails());
        mListview.setAdapter(goodsListAdapter);
        // The list height is set from its items after the adapter is attached, so the height
        // reflects the rows just supplied.
        ViewUtils.setListViewHeight(mListview);
        goodsListAdapter.notifyDataSetChanged();
        // Sent with request code 1 and parsed as UserBean; netCallback has no branch for code 1,
        // so that reply only reaches the base class.
        request();
    }

    @Override
    public void netCallback(int what, BaseBean bean) {
        super.netCallback(what, bean);
        // Each success code closes the screen. The toast uses the application context, so it does
        // not depend on the activity that finish() has just closed.
        if (what == 2) {
            finish();
            ToastUtil.showToast("取消订单成功", getApplicationContext());

        }
        if (what == 4) {
            finish();
            ToastUtil.showToast("删除订单成功", getApplicationContext());
        }
        if (what == 5) {
            finish();
            ToastUtil.showToast("确认收货完毕", getApplicationContext());
        }
    }

    /**
     * 更新地址
     *
     * @param addressBean
     */
    @SuppressLint("SetTextI18n")
    public void updateAdress(OrderListBean.OrdersBean.AddressBean addressBean) {
        // Builds the consignee lines; for example, province "A", city "B" and address "C" give
        // "收货地址：A B C", with single spaces between the parts.
        tvUserName.setText("收货人：" + addressBean.getConsigneeName());
        tvUserPhone.setText(addressBean.getConsigneePhone());
        tvUserAddress.setText("收货地址：" + addressBean.getProvince() + " " + addressBean.getCity() + " " + addressBean.getAddress());
    }

    @Override
    public void netCallbackError(int what) {
        super.netCallbackError(what);
    }

    private void request() {
        // Every endpoint here carries the current UserInfo.token as the last path segment, so a
        // request sent without a token ends the URL with whatever that field holds.
        RequestParams params = new RequestParams("https://api.shop-service.example/order/detail/" + UserInfo.token);
        reqNet(params, 1, UserBean.class);
    }
    private void requestCancelOrder(String orderId) {
        RequestParams params = new RequestParams("https://api.shop-service.example/order/cancel/" + UserInfo.token);
        // Cancel and complete send the id as "orderId", while remove sends it as "ids".
        params.addBodyParameter("orderId", orderId);
        reqNet(params, 2, OrderListBean.class);
    }

    private void requestRemoveOrder(String orderId) {
        RequestParams params = new RequestParams("https://api.shop-service.example/order/remove/" + UserInfo.token);
        params.addBodyParameter("ids", orderId);
        reqNet(params, 4, OrderListBean.class);
    }

    private void requestConfirmed(String orderId) {
        RequestParams params = new RequestParams("https://api.shop-service.example/order/complete/" + UserInfo.token);
        params.addBodyParameter("orderId", orderId);
        reqNet(params, 5, OrderListBean.class);
    }
}
