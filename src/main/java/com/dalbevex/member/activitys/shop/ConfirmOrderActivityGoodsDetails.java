/*
 * Runs the confirm-order screen for one shop's goods and turns the user's choices into server
 * repricing requests and, at the end, a buy request. onCreate reads the price quote and the shop
 * from the intent, draws the goods rows and asks for the address list. That reply applies an
 * address and picks the delivery mode, which sends a reprice. Each request goes through reqNet
 * with an integer code, and netCallback branches on that code to refresh the price labels or, for
 * the buy, move on to payment. addrId and modeStatus carry the chosen address and mode between the
 * tab listener, the pay button and the request builders.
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
import com.dalbevex.member.manager.ShoppingCartManagerGoodsDetails;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.LogUtils;
import com.dalbevex.member.utils.SharedPreferencesUtils;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The ViewInject fields must be bound by the time super.onCreate returns, because onCreate uses
 * tabLayout and the labels straight after it.
 */
@ContentView(R.layout.activity_shop_confirm_order)
public class ConfirmOrderActivityGoodsDetails extends NewBaseActivity {
    /**
     * Price quote from the caller. Its cart id is sent with every reprice and with the buy
     * request, and its amount fills the first price labels.
     */
    NetOrderChooseBean netOrderChooseBean;
    /**
     * Shared cart singleton. It supplies the item count, the rows to draw and the buy JSON, and it
     * is cleared once the buy reply arrives.
     */
    ShoppingCartManagerGoodsDetails mShoppingCartManager;
    /**
     * Selected shop. Type 3 hides the mode tabs and forces express. Its id filters coupons and
     * goes into the buy JSON.
     */
    MapListItemBean.ShopsBean shopsBean;
    @ViewInject(R.id.shop_name)
    TextView mShopName;

    /**
     * Shows the item-count line, not a single quantity.
     */
    @ViewInject(R.id.se_ok)
    TextView mGoodsNum;
    @ViewInject(R.id.exp_price)
    TextView mExpPrice;
    @ViewInject(R.id.pay_price)
    TextView mPayPrice;
    @ViewInject(R.id.pay_sale)
    TextView mPaySale;
    @ViewInject(R.id.pay_exc)
    TextView mPayExc;
    @ViewInject(R.id.please_add_address)
    TextView mAddressTv;
    @ViewInject(R.id.user_phone)
    TextView mUserPhoneTv;
    @ViewInject(R.id.user_name)
    TextView mUserNameTv;

    @ViewInject(R.id.express_company_text)
    TextView mExpShopTv;
    @ViewInject(R.id.express_num_text)
    TextView mExpAdressTv;

    @ViewInject(R.id.pay_price_bottom)
    TextView mPayPriceBottom;
    @ViewInject(R.id.goods_total)
    TextView mGoodsTotal;
    @ViewInject(R.id.pay_order)
    TextView mPayOrderBut;

    @ViewInject(R.id.exp_layout)
    View mExpLayout;
    @ViewInject(R.id.top_exp_shop_layout)
    View mExpInfoLayoutV;
    @ViewInject(R.id.top_exp_address_layout)
    View mExpAddressLayoutV;


    @ViewInject(R.id.shop_list)
    LinearLayout mShopListLayout;

    public static final String TYPE_INTENT_ORDER_CHOOSE = "type_intent_order_choose";
    public static final String TYPE_INTENT_SHOP = "type_intent_shop";
    @ViewInject(R.id.table)
    TabLayout tabLayout;
    /**
     * Id of the chosen delivery address, where 0 means none. With 0, express mode skips the
     * address reprice and the pay button refuses to go on.
     */
    int addrId = 0;

    // 1: pick up in store, 2: express delivery
    int modeStatus = 2;

    /**
     * Set by updateAdress. The request builders read addrId, not this object.
     */
    NetAddressBean.AddressBean addressBean;

    @ViewInject(R.id.map)
    MapView mMapview;
    /**
     * Kept in a field so the button callback can dismiss the dialog it belongs to.
     */
    MaterialDialog promptDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.initTitle(this, "确认订单");
        tabLayout.addTab(tabLayout.newTab().setText("自提"));
        tabLayout.addTab(tabLayout.newTab().setText("快递配送"));

        // The listener is attached after both tabs exist, so the automatic selection of the first
        // added tab does not call it. The starting mode is set later by the address-list reply
        // (code 4). Position 0 is pickup and position 1 is express.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    changeGetway();
                    mExpLayout.setVisibility(View.GONE);
                } else if (tab.getPosition() == 1) {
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
        // Both extras must be present under these keys. The casts assume a NetOrderChooseBean and
        // a ShopsBean, and getExtras() is only non-null when the caller put extras in.
        netOrderChooseBean = (NetOrderChooseBean) getIntent().getExtras().getSerializable(TYPE_INTENT_ORDER_CHOOSE);
        shopsBean = (MapListItemBean.ShopsBean) getIntent().getExtras().getSerializable(TYPE_INTENT_SHOP);
        // Compared as a string with each exchange voucher's goods id in getUserCoupon.
        goodid = getIntent().getStringExtra("goodsId");
        mShoppingCartManager = ShoppingCartManagerGoodsDetails.getInstance();
        // Type-3 shops only deliver, so the mode tabs are hidden. The code-4 reply then switches
        // to express.
        if (shopsBean.getType() == 3) {
            tabLayout.setVisibility(View.GONE);
        }
        mShopName.setText(shopsBean.getNameX());
        mPayPriceBottom.setText(netOrderChooseBean.getOrder_price().getAmount() + "元");
        mPayPrice.setText(netOrderChooseBean.getOrder_price().getAmount() + "元");
        // The count is the size of getGoods(), while the rows below are drawn from getVisList().
        mGoodsNum.setText("共" + mShoppingCartManager.getGoods().size() + "件商品");


        mExpShopTv.setText(shopsBean.getNameX());
        mExpAdressTv.setText(shopsBean.getAddress());

        ArrayList<ShoppingCartManagerGoodsDetails.GoodsForOrderBean> visList = mShoppingCartManager.getVisList();
        // Cleared first so rows are not doubled if the layout already holds children.
        mShopListLayout.removeAllViews();
        for (ShoppingCartManagerGoodsDetails.GoodsForOrderBean bean : visList) {
            additems(bean);
        }
        // Starts the chain. The address reply (code 4) sets the address and the mode, and the mode
        // change then sends a reprice.
        requestAddressList();

    }

    /**
     * Switches to pickup. It shows the shop block, hides the delivery-address block and asks the
     * server to reprice the cart for pickup, with the reply coming as code 11.
     */
    public void changeGetway() {
        mExpInfoLayoutV.setVisibility(View.VISIBLE);
        mExpAddressLayoutV.setVisibility(View.GONE);
        modeStatus = 1;
        requestChangeGetway();
    }

    /**
     * Switches to express. With addrId 0 it only hides the name and phone labels and sends no
     * reprice, so the prices stay as last shown. Otherwise it reprices for that address, with the
     * reply coming as code 12.
     */
    public void changeChangeAddr() {
        mExpInfoLayoutV.setVisibility(View.GONE);
        mExpAddressLayoutV.setVisibility(View.VISIBLE);
        modeStatus = 2;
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
        // Branches on resultCode rather than requestCode, so each picker is told apart by the
        // result code it returns. A picked address is applied and then repriced, since
        // updateAdress alone does not reprice.
        if (resultCode == AddressListActivity.INTENT_ADDRESS_BEAN_CODE) {
            updateAdress((NetAddressBean.AddressBean) data.getExtras().getSerializable("addressBean"));
            requestChangeAddr();
        }
        if (resultCode == MyChoiceCouponActivity.INTENT_BEAN_CODE) {
            // The cast picks the overload. A CouponsBean goes to the coupon request (code 5) and
            // an ExchangesBean to the exchange request (code 6).
            requestOrderChangeCoupon((MemberCardDetailsBean.CouponsBean) data.getExtras().getSerializable("couponsBean"));
        }
        if (resultCode == MyChoiceCouponActivity.INTENT_BEAN_CODE_EXCHANGES) {
            requestOrderChangeCoupon((MemberCardDetailsBean.ExchangesBean) data.getExtras().getSerializable("couponsBean"));
        }
    }

    /**
     * Sets only the id and the labels. It does not reprice on its own; the express reprice runs
     * through changeChangeAddr or, for a picked address, onActivityResult.
     */
    public void updateAdress(NetAddressBean.AddressBean addressBean) {
        this.addressBean = addressBean;
        addrId = addressBean.getId();
        mUserNameTv.setVisibility(View.VISIBLE);
        mUserPhoneTv.setVisibility(View.VISIBLE);
        mUserNameTv.setText(addressBean.getConsigneeName());
        mUserPhoneTv.setText(addressBean.getConsigneePhone());
        // Joins province, city and street with no separator.
        mAddressTv.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getAddress());

    }

    /**
     * Builds one thumbnail row per cart item. Each row is inflated with a null parent and then
     * appended to mShopListLayout.
     */
    public void additems(ShoppingCartManagerGoodsDetails.GoodsForOrderBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_shop_confirm_order_item, null);
        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.number);
        ImageUtils.imageLoad(imageView,bean.icon);
        textView.setText("x" + bean.num);
        // The quantity text is set but hidden, so only the image shows.
        textView.setVisibility(View.GONE);
        mShopListLayout.addView(view);
    }

    @Override
    protected void initViews() {
        mPayOrderBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only express mode needs an address. Pickup goes on to the dialog even while
                // addrId is 0.
                if (addrId == 0) {
                    if (modeStatus == 2) {
                        showToast("请添加地址");
                        return;
                    }
                }
                promptDialog();
            }
        });
        mExpAddressLayoutV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen address comes back in onActivityResult under
                // AddressListActivity.INTENT_ADDRESS_BEAN_CODE.
                ActivityStackTrace.gotoAddressListActivity(ConfirmOrderActivityGoodsDetails.this);
            }
        });
    }

    @Override
    protected void initDatas() {
        // The coupon check runs apart from the address and reprice chain. Its result only changes
        // the coupon and exchange lines.
        getUserCoupon();
    }


    @Override
    public void netCallback(int what, BaseBean baseBean) {
        super.netCallback(what, baseBean);
        // Code 3 is the buy reply. The cart is cleared, payment opens with the order id and
        // amount, and this screen is finished so it leaves the back stack.
        if (what == 3) {
            NetOrderAlipyBean netOrderAlipyBean = (NetOrderAlipyBean) baseBean;
            mShoppingCartManager.clearShoppingCart();
            ActivityStackTrace.gotoGoPayActivity(activity, netOrderAlipyBean.getAlipy_order().getOrderId(), GoPayActivity.TYPE_ORDER, netOrderAlipyBean.getAlipy_order().getOrderMoney());
            finish();
        }
        // Code 4 is the address list. The first entry becomes the address, and an empty list
        // resets addrId to 0 and hides the contact labels.
        if (what == 4) {
            NetAddressBean netAddressBean = (NetAddressBean) baseBean;
            if (!netAddressBean.getAddress().isEmpty()) {
                updateAdress(netAddressBean.getAddress().get(0));
            } else {
                addrId = 0;
                mUserNameTv.setVisibility(View.GONE);
                mUserPhoneTv.setVisibility(View.GONE);
            }
            // The mode is chosen only after the address is applied, so a type-3 shop's express
            // mode can reprice with it at once. Other shops start in pickup, matching the first
            // tab.
            if (shopsBean.getType() == 3) {
                tabLayout.setVisibility(View.GONE);
                changeChangeAddr();
                mExpLayout.setVisibility(View.VISIBLE);
            } else {
                changeGetway();
            }
        }
        // Codes 5 and 6 reprice after a coupon or an exchange voucher. Both refresh the goods
        // total, the payable amount and the discount.
        if (what == 6 || what == 5) {
            NetOrderChangeBean netOrderChangeBean = (NetOrderChangeBean) baseBean;
            // The exchange label changes once the request 6 reply confirms the new price.
            if (what == 6) {
                mPayExcStr = "已使用兑换券";
                mPayExc.setText(mPayExcStr);
            }
            mGoodsTotal.setText("商品总价：" + netOrderChangeBean.getOrder_price().getAmount() + "元");
            mPayPrice.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            mPayPriceBottom.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            // The discount line is overwritten only when the server sends a non-empty amount.
            // Otherwise it keeps its earlier text, such as the coupon prompt.
            if (!TextUtils.isEmpty(netOrderChangeBean.getOrder_price().getDiscountAmount())) {
                mPaySale.setText("-" + netOrderChangeBean.getOrder_price().getDiscountAmount() + "元");
            }
        }
        // Codes 11 and 12 reprice after a mode change. Only the address reprice (12) also shows
        // the express fee.
        if (what == 11||what == 12) {
            NetOrderChangeBean netOrderChangeBean = (NetOrderChangeBean) baseBean;
            mGoodsTotal.setText("商品总价：" + netOrderChangeBean.getOrder_price().getAmount() + "元");
            mPayPrice.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            mPayPriceBottom.setText(netOrderChangeBean.getOrder_price().getRealAmount() + "元");
            if (!TextUtils.isEmpty(netOrderChangeBean.getOrder_price().getDiscountAmount())) {
                mPaySale.setText("-" + netOrderChangeBean.getOrder_price().getDiscountAmount() + "元");
            }
            if (what == 12) {
                mExpPrice.setText(netOrderChangeBean.getOrder_price().getExpressMoney() + "元");
            }
        }
    }

    public void promptDialog(){
        // The prompt shows only in pickup mode and only while the stored flag is true, and a
        // missing flag counts as true. The first pickup purchase asks; once the box is ticked,
        // later taps buy at once.
        if(SharedPreferencesUtils.getBoolean(getApplicationContext(),"isPromptPay",true)&&modeStatus==1){
            promptDialog = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您当前选择的购买模式为门店自提，是否继续支付")
                    .positiveText("继续支付")
                    .negativeText("否")
                    .widgetColor(getResources().getColor(R.color.com_color_yellow))
                    .checkBoxPrompt("不再提醒", false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The flag is written on every toggle, before any button is pressed.
                            // Ticking the box and then pressing the negative button still silences
                            // later prompts.
                            if(isChecked){
                                SharedPreferencesUtils.saveBoolean(getApplicationContext(),"isPromptPay",false);
                            }else{
                                SharedPreferencesUtils.saveBoolean(getApplicationContext(),"isPromptPay",true);
                            }
                        }
                    })
                    .onAny(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Only the positive button buys and dismisses. Other buttons add no
                            // action here.
                            if(which==DialogAction.POSITIVE){requestOrderBuy(netOrderChooseBean);}
                            if(which==DialogAction.POSITIVE){promptDialog.dismiss();}
                        }
                    })
                    .show();
        }else{
            requestOrderBuy(netOrderChooseBean);
        }
    }

    @Override
    public void netCallbackError(int what, String error) {
        super.netCallbackError(what, error);
        // Every failed request shows its error text as a toast. Fields already changed, such as
        // modeStatus, keep their new values.
        showToast(error);
    }

    /**
     * Without a logged-in user it opens login and sends nothing. The JSON body is built from the
     * shop id, the cart id and modeStatus, so the mode selected when the button is tapped is the
     * one ordered.
     */
    private void requestOrderBuy(NetOrderChooseBean netOrderChooseBean) {
        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        RequestParams requestParams = new RequestParams("https://api.member.example/order/buy/" + UserInfo.token);
        String json = mShoppingCartManager.getOrderBuyJson(shopsBean.getId(), netOrderChooseBean.getOrder_price().getCartId(), modeStatus, true);
        requestParams.addHeader("Content-Type", "application/json");
        requestParams.setBodyContent(json);
        reqNet(requestParams, 3, NetOrderAlipyBean.class);
    }

    private void requestAddressList() {
        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        RequestParams requestParams = new RequestParams("https://api.member.example/address/list/" + UserInfo.token);
        reqNet(requestParams, 4, NetAddressBean.class);
    }

    private void requestChangeGetway() {
        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        // Pickup repricing needs only the cart id.
        RequestParams requestParams = new RequestParams("https://api.member.example/order/change_getway/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        reqNet(requestParams, 11, NetOrderChangeBean.class);
    }

    private void requestChangeAddr() {
        if (UserManager.getInstance().loginUser() == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        RequestParams requestParams = new RequestParams("https://api.member.example/order/change_addr/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        // addrId is sent as a decimal string, such as "42".
        requestParams.addBodyParameter("addrId", addrId + "");
        reqNet(requestParams, 12, NetOrderChangeBean.class);
    }

    /**
     * Sends the user-coupon relation id for this cart, and the reply is handled as code 5.
     */
    private void requestOrderChangeCoupon(MemberCardDetailsBean.CouponsBean couponsBean) {
        RequestParams requestParams = new RequestParams("https://api.member.example/order/change_coupon/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        requestParams.addBodyParameter("ucrId", couponsBean.getUserCouponRelId() + "");
        reqNet(requestParams, 5, NetOrderChangeBean.class);
    }

    /**
     * Same method name, but it posts to the exchange path with the user-exchange relation id. The
     * reply is handled as code 6, which also relabels the exchange line.
     */
    private void requestOrderChangeCoupon(MemberCardDetailsBean.ExchangesBean couponsBean) {
        RequestParams requestParams = new RequestParams("https://api.member.example/order/add_exchange/" + UserInfo.token);
        requestParams.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        requestParams.addBodyParameter("userExchangeId", couponsBean.getUserExchangeRelId() + "");
        reqNet(requestParams, 6, NetOrderChangeBean.class);
    }


    /**
     * goodsId from the intent. If the extra is missing this stays null, and no exchange id can
     * equal it.
     */
    String goodid;
    /**
     * Text for the exchange line. Only the code-6 reply sets it.
     */
    String mPayExcStr = "";

    /**
     * Fetches the user's coupons with status 1 through OkGo, tagged with this activity. The body
     * is parsed here rather than through netCallback.
     */
    private void getUserCoupon() {
        OkGo.<String>get("https://api.member.example/coupon/list/" + UserInfo.token).
                tag(this)
                .params("status", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CouponsEntity couponsEntity = JsonUtils.parse(response.body(), CouponsEntity.class);
                        // A coupon unlocks the discount prompt when it belongs to this shop and
                        // the quote's amount reaches its threshold. With fullMoney "100", an
                        // amount of "120" enables it and "80" does not. Both strings go through
                        // Double.parseDouble, which throws on text that is not a number.
                        if (couponsEntity.getErrorCode() == 0) {
                            if (couponsEntity.getData().getCoupons().size() != 0) {
                                for (int i = 0; i < couponsEntity.getData().getCoupons().size(); i++) {
                                    CouponsEntity.DataBean.CouponsBean couponsBean = couponsEntity.getData().getCoupons().get(i);
                                    if (couponsBean.getShop() != null) {
                                        if (couponsEntity.getData().getCoupons().get(i).getShop().getId() == shopsBean.getId()) {
                                            if (Double.parseDouble(netOrderChooseBean.getOrder_price().getAmount()) >= Double.parseDouble(couponsEntity.getData().getCoupons().get(i).getFullMoney())) {
                                                couponsYes();
                                            }
                                        }

                                    }
                                }
                            }
                            // An exchange voucher unlocks the exchange prompt when its goods id,
                            // as a string, equals goodsId from the intent. Goods id 57 matches
                            // "57".
                            if (couponsEntity.getData().getExchanges().size() != 0) {
                                for (int j = 0; j < couponsEntity.getData().getExchanges().size(); j++) {
                                    String id = couponsEntity.getData().getExchanges().get(j).getGoods().getId() + "";
                                    LogUtils.logi(id + "-" + goodid);
                                    if (id.equals(goodid)) {
                                        exchangesYes();
                                    }
                                }

                            }
                        }
                    }
                });

    }

    /**
     * Turns the discount line into a tappable prompt that opens the chooser for this cart. It can
     * run once per matching coupon, and each run sets the same text and listener again.
     */
    private void couponsYes() {
        mPaySale.setText("点击使用优惠券");
        mPaySale.setTextColor(Color.parseColor("#ef645a"));
        mPaySale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoChoiceCouponActivity(activity, netOrderChooseBean.getOrder_price().getCartId());
            }
        });
    }

    /**
     * Opens the same chooser as couponsYes. The pick comes back through onActivityResult as either
     * a coupon result or an exchange result.
     */
    private void exchangesYes() {
        mPayExc.setText("点击使用兑换券");
        mPayExc.setTextColor(Color.parseColor("#ef645a"));
        mPayExc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoChoiceCouponActivity(activity, netOrderChooseBean.getOrder_price().getCartId());
            }
        });
    }

}
