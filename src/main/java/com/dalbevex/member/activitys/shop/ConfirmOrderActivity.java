/*
 * Confirms a shop order before payment. onCreate fills in the shop, the item thumbnails and the
 * starting price from the NetOrderChooseBean and ShopsBean passed in the intent, then asks for the
 * address list. Its reply picks a default address and a delivery mode, and that starts the first
 * re-price. The mode is held in modeStatus (1 pickup, 2 express) and the address in addrId (0
 * means none). Each tab switch, address pick, coupon or exchange posts the cart id, and
 * netCallback rewrites the price labels from the reply for that request code. Coupons and
 * exchanges are fetched separately and only make their labels clickable when they match this
 * order.
 */
package com.dalbevex.member.activitys.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.activitys.my.MyChoiceCouponActivity;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.CouponsEntity;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.dalbevex.member.bean.NetAddressBean;
import com.dalbevex.member.bean.NetOrderAlipyBean;
import com.dalbevex.member.bean.NetOrderChangeBean;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.bean.NetOrderCouponBean;
import com.dalbevex.member.bean.OrderBuyJsonEntity;
import com.dalbevex.member.manager.ShoppingCartManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.LogUtils;
import com.dalbevex.member.utils.SharedPreferencesUtils;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单页面
 */
@ContentView(R.layout.activity_shop_confirm_order)
public class ConfirmOrderActivity extends NewBaseActivity {

    /**
     * Intent extra key for the NetOrderChooseBean; it is read in onCreate without a null check, so
     * the caller must supply it.
     */
    public static final String TYPE_INTENT_ORDER_CHOOSE = "type_intent_order_choose";
    /**
     * Intent extra key for the serialized ShopsBean whose id, type, name and address drive this
     * page.
     */
    public static final String TYPE_INTENT_SHOP = "type_intent_shop";

    ShoppingCartManager mShoppingCartManager;
    MaterialDialog promptDialog;
    @ViewInject(R.id.pay_order)
    TextView mPayOrderBut;
    @ViewInject(R.id.shop_name)
    TextView mShopName;
    @ViewInject(R.id.se_ok)
    TextView mGoodsNum;
    @ViewInject(R.id.pay_price)
    TextView mPayPrice;
    @ViewInject(R.id.pay_sale)
    TextView mPaySale;
    @ViewInject(R.id.pay_price_bottom)
    TextView mPayPriceBottom;
    @ViewInject(R.id.shop_list)
    LinearLayout mShopListLayout;
    @ViewInject(R.id.exp_layout)
    View mExpLayout;
    @ViewInject(R.id.exp_price)
    TextView mExpPrice;
    @ViewInject(R.id.pay_exc)
    TextView mPayExc;


    @ViewInject(R.id.top_exp_address_layout)
    View mExpAddressLayoutV;
    @ViewInject(R.id.user_name)
    TextView mUserNameTv;
    @ViewInject(R.id.user_phone)
    TextView mUserPhoneTv;
    @ViewInject(R.id.please_add_address)
    TextView mAddressTv;

    @ViewInject(R.id.goods_total)
    TextView mGoodsTotal;

    @ViewInject(R.id.map)
    MapView mMapview;


    @ViewInject(R.id.top_exp_shop_layout)
    View mExpInfoLayoutV;
    @ViewInject(R.id.express_company_text)
    TextView mExpShopTv;
    @ViewInject(R.id.express_num_text)
    TextView mExpAdressTv;

    @ViewInject(R.id.table)
    TabLayout tabLayout;

    /**
     * Gives the cart id that every re-price and order request sends, and the starting amount used
     * both for the first display and for the coupon threshold check.
     */
    NetOrderChooseBean netOrderChooseBean;
    MapListItemBean.ShopsBean shopsBean;

    /**
     * 0 means no delivery address is chosen. While it is 0 in express mode, paying is blocked and
     * no address re-price is sent.
     */
    private int addrId = 0;
    /**
     * 1 is pickup and 2 is express. It is passed into the order JSON and decides whether the
     * pickup reminder dialog appears. It starts at 2 until the address-list reply sets the real
     * mode.
     */
    private int modeStatus = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.initTitle(this, "确认订单");

        tabLayout.addTab(tabLayout.newTab().setText("自提"));
        tabLayout.addTab(tabLayout.newTab().setText("快递配送"));

        // The listener is added after both tabs exist, so only later tab changes send re-price
        // requests. Reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to pickup and position 1 to express. The express fee row is
                // shown only for express.
                if (tab.getPosition() == 0) {//买家自提，更换提货方式
                    changeGetway();
                    mExpLayout.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {//快递配送，更改提货地址
                    changeChangeAddr();
                    mExpLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //选择配送方式或提货功能
        netOrderChooseBean = (NetOrderChooseBean) getIntent().getExtras().getSerializable(TYPE_INTENT_ORDER_CHOOSE);
        shopsBean = (MapListItemBean.ShopsBean) getIntent().getExtras().getSerializable(TYPE_INTENT_SHOP);

        // Shops of type 3 get no tabs, so the user cannot switch mode. The address-list reply then
        // forces express for them.
        if (shopsBean.getType() == 3) {
            tabLayout.setVisibility(View.GONE);
        }
        // The raw order JSON is parsed so that getUserCoupon can match the order's goods ids
        // against the exchange vouchers.
        orderBuyJson = getIntent().getStringExtra("orderBuyJson");
        orderBuyJsonEntity = new Gson().fromJson(orderBuyJson, OrderBuyJsonEntity.class);
        mShoppingCartManager = ShoppingCartManager.getInstance();

        mShopName.setText(shopsBean.getNameX());

        // This is the starting price from the order choice. It is replaced by the server's real
        // amount after any re-price response (6, 11, 12 or 13).
        mPayPriceBottom.setText(netOrderChooseBean.getOrder_price().getAmount() + "元");
        mPayPrice.setText(netOrderChooseBean.getOrder_price().getAmount() + "元");

        // The count comes from the size of getGoods(), while the thumbnails below come from
        // getVisList().
        mGoodsNum.setText("共" + mShoppingCartManager.getGoods().size() + "件商品");

        mExpShopTv.setText(shopsBean.getNameX());
        mExpAdressTv.setText(shopsBean.getAddress());

        ArrayList<ShoppingCartManager.GoodsForOrderBean> visList = mShoppingCartManager.getVisList();
        // Cleared first so the rows are not added twice if this layout already holds children.
        mShopListLayout.removeAllViews();
        for (ShoppingCartManager.GoodsForOrderBean goods : visList) {
            additems(goods);
        }

        // The reply (code 4) picks the default address and the mode, so no re-price happens before
        // it arrives.
        requestAddressList();
    }

    /**
     * 切换提货方式
     */
    public void changeGetway() {
        // Shows the shop's own name and address block in place of the customer's address, then
        // asks the server to re-price for pickup (reply code 11).
        mExpInfoLayoutV.setVisibility(View.VISIBLE);
        mExpAddressLayoutV.setVisibility(View.GONE);
        modeStatus = 1;
        requestChangeGetway();
    }

    /**
     * 切换配送方式
     */
    public void changeChangeAddr() {
        mExpInfoLayoutV.setVisibility(View.GONE);
        mExpAddressLayoutV.setVisibility(View.VISIBLE);
        modeStatus = 2;
        // With no address yet, name and phone are hidden and no re-price is sent. The price labels
        // keep their earlier values until an address is picked.
        if (addrId == 0) {
            mUserNameTv.setVisibility(View.GONE);
            mUserPhoneTv.setVisibility(View.GONE);
        } else {
            mUserNameTv.setVisibility(View.VISIBLE);
            mUserPhoneTv.setVisibility(View.VISIBLE);
            requestChangeAddr();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, tells apart an address, a coupon or an exchange
        // coming back. Each one is read from the extras of the returned intent.
        if (resultCode == AddressListActivity.INTENT_ADDRESS_BEAN_CODE) {
            NetAddressBean.AddressBean address = (NetAddressBean.AddressBean) data.getExtras().getSerializable("addressBean");
            // The pick is sent at once, so the re-price and the order use this address.
            updateAdress(address);
            requestChangeAddr();
        }
        if (resultCode == MyChoiceCouponActivity.INTENT_BEAN_CODE) {
            MemberCardDetailsBean.CouponsBean coupon = (MemberCardDetailsBean.CouponsBean) data.getExtras().getSerializable("couponsBean");
            requestOrderChangeCoupon(coupon);
        }

        // Exchanges come back under the same "couponsBean" key but as ExchangesBean. Through its
        // static type this picks the exchange overload, which posts to add_exchange with code 13.
        if (resultCode == MyChoiceCouponActivity.INTENT_BEAN_CODE_EXCHANGES) {
            MemberCardDetailsBean.ExchangesBean exchange = (MemberCardDetailsBean.ExchangesBean) data.getExtras().getSerializable("couponsBean");
            requestOrderChangeCoupon(exchange);
        }
    }

    /**
     * The most recently applied address. Only its id, copied into addrId, is sent to the server.
     */
    NetAddressBean.AddressBean addressBean;

    /**
     * Copies the id into addrId and shows the consignee. The address line joins province, city and
     * street with no separator, for example "浙江省" + "杭州市" + "某路1号" gives "浙江省杭州市某路1号".
     */
    public void updateAdress(NetAddressBean.AddressBean addressBean) {
        this.addressBean = addressBean;
        addrId = addressBean.getId();
        mUserNameTv.setVisibility(View.VISIBLE);
        mUserPhoneTv.setVisibility(View.VISIBLE);
        mUserNameTv.setText(addressBean.getConsigneeName());
        mUserPhoneTv.setText(addressBean.getConsigneePhone());
        mAddressTv.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getAddress());
    }

    /**
     * Adds one thumbnail row per visible cart item. The quantity text is filled in but then
     * hidden, so only the image shows.
     */
    public void additems(ShoppingCartManager.GoodsForOrderBean goods) {
        View addchild = LayoutInflater
                .from(this).inflate(R.layout.activity_shop_confirm_order_item, null);
        ImageView goodsImage = addchild.findViewById(R.id.image);
        TextView number = addchild.findViewById(R.id.number);
        ImageUtils.imageLoad(goodsImage, goods.icon);
        number.setText("x" + goods.num);
        number.setVisibility(View.GONE);
        mShopListLayout.addView(addchild);
    }


    @Override
    protected void initViews() {
        mPayOrderBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only express mode needs an address. Pickup goes to payment even when addrId is
                // 0.
                if (addrId == 0 && modeStatus == 2) {
                    showToast("请添加地址");
                    return;
                }
                promptDialog();

            }
        });

        // Opens the address list; the chosen address comes back through onActivityResult.
        mExpAddressLayoutV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoAddressListActivity(ConfirmOrderActivity.this);
            }
        });
    }

    @Override
    protected void initDatas() {
        // The coupon and exchange lookup runs apart from the reqNet requests, and its result only
        // changes the two voucher labels.
        getUserCoupon();
    }


    @Override
    public void netCallback(int nettype, BaseBean baseBean) {
        super.netCallback(nettype, baseBean);
        // Request codes: 3 place order, 4 address list, 6 coupon applied, 13 exchange applied, 11
        // pickup re-price, 12 address re-price.
        if (nettype == 3) {
            NetOrderAlipyBean netOrderAlipyBean = (NetOrderAlipyBean) baseBean;
            // The cart is emptied once the server has created the order. finish() removes this
            // page, so going back from the pay screen does not return to an order that was already
            // placed.
            mShoppingCartManager.clearShoppingCart();
            ActivityStackTrace.gotoGoPayActivity(activity, netOrderAlipyBean.getAlipy_order().getOrderId(), GoPayActivity.TYPE_ORDER, netOrderAlipyBean.getAlipy_order().getOrderMoney());
            finish();
        }
        if (nettype == 4) {
            NetAddressBean netAddressBean = (NetAddressBean) baseBean;
            // The first address in the list becomes the default. An empty list resets addrId to 0,
            // so express mode then asks the user to add one.
            if (!netAddressBean.getAddress().isEmpty()) {
                updateAdress(netAddressBean.getAddress().get(0));
            } else {
                addrId = 0;
                mUserNameTv.setVisibility(View.GONE);
                mUserPhoneTv.setVisibility(View.GONE);
            }
            // Type 3 shops go straight to express, which sends a re-price only if an address was
            // found. Every other shop starts in pickup, matching tab 0, and re-prices for pickup
            // at once.
            if (shopsBean.getType() == 3) {
                tabLayout.setVisibility(View.GONE);
                changeChangeAddr();
                mExpLayout.setVisibility(View.VISIBLE);
            } else {
                changeGetway();
            }
        }
        if (nettype == 5) {
            NetOrderCouponBean netOrderCouponBean = (NetOrderCouponBean) baseBean;
        }
        if (nettype == 6 || nettype == 13) {
            NetOrderChangeBean netOrderChangeBean = (NetOrderChangeBean) baseBean;
            // The label is set once the server has applied the exchange. The exchange click
            // handler compares against this exact text to block a second use.
            if (nettype == 13) {
                mPayExcStr = "已使用兑换券";
                mPayExc.setText(mPayExcStr);
            }
            mGoodsTotal.setText("商品总价：" + netOrderChangeBean.getOrder_price().getAmount() + "元");
            mPayPrice.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            mPayPriceBottom.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            // The discount label is only overwritten when the server sends a discount, so an
            // earlier discount or the coupon prompt stays otherwise.
            if (!TextUtils.isEmpty(netOrderChangeBean.getOrder_price().getDiscountAmount())) {
                mPaySale.setText("-" + netOrderChangeBean.getOrder_price().getDiscountAmount() + "元");
            }
        }
        if (nettype == 11 || nettype == 12) {
            NetOrderChangeBean netOrderChangeBean = (NetOrderChangeBean) baseBean;
            mGoodsTotal.setText("商品总价：" + netOrderChangeBean.getOrder_price().getAmount() + "元");
            mPayPrice.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            mPayPriceBottom.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            if (!TextUtils.isEmpty(netOrderChangeBean.getOrder_price().getDiscountAmount())) {
                mPaySale.setText("-" + netOrderChangeBean.getOrder_price().getDiscountAmount() + "元");
            }
            // Only the address re-price carries the delivery fee. A pickup reply leaves the fee
            // label unchanged, but that row is hidden in pickup mode.
            if (nettype == 12) {
                mExpPrice.setText(netOrderChangeBean.getOrder_price().getExpressMoney() + "元");
            }
        }
    }

    //给出弹出付款提示框
    public void promptDialog() {
        // The reminder appears only in pickup mode and only while the stored isPromptPay flag is
        // true, which is its default. In every other case the order is sent at once.
        boolean isPromptPay = SharedPreferencesUtils.getBoolean(getApplicationContext(), "isPromptPay", true);
        if (!isPromptPay || modeStatus != 1) {
            requestOrderBuy(netOrderChooseBean);
        } else {
            promptDialog = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您当前选择的购买模式为门店自提，是否继续支付")
                    .positiveText("继续支付")
                    .negativeText("否")
                    .widgetColor(getResources().getColor(R.color.com_color_yellow))
                    .checkBoxPrompt("不再提醒", false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The preference is saved as soon as the box is toggled, even if the
                            // user then answers 否.
                            if (isChecked) {
                                SharedPreferencesUtils.saveBoolean(getApplicationContext(), "isPromptPay", false);
                            } else {
                                SharedPreferencesUtils.saveBoolean(getApplicationContext(), "isPromptPay", true);
                            }
                        }
                    })
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only 继续支付 sends the order. Answering 否 sends nothing.
                            if (which == DialogAction.POSITIVE) {

                                requestOrderBuy(netOrderChooseBean);
                            }
                            if (which == DialogAction.POSITIVE) {
                                promptDialog.dismiss();
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void netCallbackError(int nettype, String errorMessage) {
        super.netCallbackError(nettype, errorMessage);
        // Every failed request, including the re-price calls, just shows the error message; the
        // price labels keep their last values.
        showToast(errorMessage);
    }


    /**
     * 请求商城订单 - 商城数据post到后台参数:Json字符串
     *
     * @param netOrderChooseBean 后台的返回数据model
     */
    private void requestOrderBuy(NetOrderChooseBean netOrderChooseBean) {
        // The body is JSON built by the cart manager from the shop id, cart id and current
        // modeStatus, and the token goes in the URL path. The reply comes back as code 3.
        RequestParams requestParams = new RequestParams("https://api.shop.example/order/buy/" + UserInfo.token);
        String orderbuyjson = mShoppingCartManager.getOrderBuyJson(shopsBean.getId(), netOrderChooseBean.getOrder_price().getCartId(), modeStatus, true);
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.setBodyContent(orderbuyjson);
        reqNet(requestParams, 3, NetOrderAlipyBean.class);
    }

    /**
     * 请求商城地址列表
     */
    private void requestAddressList() {
        RequestParams requestParams = new RequestParams("https://api.shop.example/address/list/" + UserInfo.token);
        reqNet(requestParams, 4, NetAddressBean.class);
    }

    private void requestChangeGetway() {
        // A pickup re-price needs only the cart id; the reply comes back as code 11.
        RequestParams requestParams = new RequestParams("https://api.shop.example/order/change_getway/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        reqNet(requestParams, 11, NetOrderChangeBean.class);
    }

    private void requestChangeAddr() {
        // Sends the current addrId as text. Callers only reach this after addrId has been set to a
        // real address id.
        RequestParams requestParams = new RequestParams("https://api.shop.example/order/change_addr/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        requestParams.addBodyParameter("addrId", addrId + "");
        reqNet(requestParams, 12, NetOrderChangeBean.class);
    }

    private void requestOrderChangeCoupon(MemberCardDetailsBean.CouponsBean couponsBean) {
        // Sends the coupon's user-coupon relation id as ucrId; the chooser is opened with the same
        // cart id.
        RequestParams requestParams = new RequestParams("https://api.shop.example/order/change_coupon/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        requestParams.addBodyParameter("ucrId", couponsBean.getUserCouponRelId() + "");
        // Coupon (6) and exchange (13) replies share one price update.
        reqNet(requestParams, 6, NetOrderChangeBean.class);
    }

    private void requestOrderChangeCoupon(MemberCardDetailsBean.ExchangesBean couponsBean) {
        // The overload for exchange vouchers: it posts to a different endpoint with userExchangeId
        // and replies as code 13.
        RequestParams requestParams = new RequestParams("https://api.shop.example/order/add_exchange/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        requestParams.addBodyParameter("userExchangeId", couponsBean.getUserExchangeRelId() + "");
        reqNet(requestParams, 13, NetOrderChangeBean.class);
    }


    private void getUserCoupon() {
        // Asks for the user's coupons with status 1. The tag ties the request to this activity. An
        // errorCode of 0 means success; any other code leaves both labels unchanged.
        OkGo.<String>get("https://api.shop.example/coupon/list/" + UserInfo.token).tag(this)
                .params("status", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //优惠券 兑换券
                        CouponsEntity couponsEntity = JsonUtils.parse(response.body(), CouponsEntity.class);
                        if (couponsEntity.getErrorCode() == 0) {
                            //优惠券首次显示
                            if (couponsEntity.getData().getCoupons().size() != 0) {
                                double amount;//订单总价
                                for (int i = 0; i < couponsEntity.getData().getCoupons().size(); i++) {
                                    // A coupon counts only if it is bound to this shop and its
                                    // threshold is met by the starting amount, not a re-priced
                                    // one. For example, amount "58.00" and fullMoney "50" give 58
                                    // ≥ 50, so couponsYes runs. Repeated matches just set the same
                                    // label again.
                                    if (couponsEntity.getData().getCoupons().get(i).getShop() != null &&
                                            couponsEntity.getData().getCoupons().get(i).getShop().getId() == shopsBean.getId()) {
                                        amount = Double.parseDouble(netOrderChooseBean.getOrder_price().getAmount());
                                        //后台数据中的满减价格
                                        double fullMoney = Double.parseDouble(couponsEntity.getData().getCoupons().get(i).getFullMoney());
                                        if (amount >= fullMoney) {
                                            //显示优惠券可用逻辑操作方法
                                            couponsYes();
                                        }
                                    }
                                }
                            }

                            //兑换券首次显示
                            if (couponsEntity.getData().getExchanges().size() != 0) {
                                // Compares each order goods id with each exchange's goods id as
                                // strings. For example, 102 and 102 both become "102" and match.
                                // Any match enables the exchange label.
                                for (int i = 0; i < orderBuyJsonEntity.getGoods().size(); i++) {
                                    goodid = orderBuyJsonEntity.getGoods().get(i).getGoodsId() + "";
                                    for (int j = 0; j < couponsEntity.getData().getExchanges().size(); j++) {
                                        String goodsId = couponsEntity.getData().getExchanges().get(j).getGoods().getId() + "";
                                        LogUtils.logi(goodsId + "-" + goodid);
                                        if (goodsId.equals(goodid)) {
                                            //显示兑换券可用的逻辑操作方法
                                            exchangesYes();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }


    //可以使用优惠券
    private void couponsYes() {
        // Until this runs the discount label is not clickable. The click opens the voucher chooser
        // for this cart, and the pick comes back through onActivityResult.
        mPaySale.setText("点击使用优惠券");
        mPaySale.setTextColor(Color.parseColor("#ef645a"));
        mPaySale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoChoiceCouponActivity(activity, netOrderChooseBean.getOrder_price().getCartId());
            }
        });
    }

    //可以使用兑换券
    private void exchangesYes() {
        mPayExc.setText("点击使用兑换券");
        mPayExc.setTextColor(Color.parseColor("#ef645a"));
        mPayExc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPayExcStr starts empty, so the first click opens the chooser. After the server
                // confirms an exchange (code 13) the label text blocks any further use.
                if (mPayExcStr.equals("已使用兑换券")) {
                    ToastUtil.showToast("已使用兑换券", activity);
                    return;
                }
                ActivityStackTrace.gotoChoiceCouponActivity(activity, netOrderChooseBean.getOrder_price().getCartId());
            }
        });
    }

    /**
     * The order JSON extra as received; it is only parsed into orderBuyJsonEntity.
     */
    private String orderBuyJson;
    private OrderBuyJsonEntity orderBuyJsonEntity;
    /**
     * Holds the goods id last compared in the exchange matching loop.
     */
    private String goodid;
    String mPayExcStr = "";//判断是否已使用兑换券
}
