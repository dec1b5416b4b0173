/*
 * Shows an order-confirmation screen for the goods held by a shared cart-manager singleton and a
 * shop passed in the launching Intent. The user toggles between store pickup (modeStatus 1) and
 * express delivery (modeStatus 2) with tabs. Each toggle, address pick or coupon pick sends a
 * server request through reqNet with a numeric request id. netCallback then dispatches on that id
 * to refresh prices, fill the address or move on to payment. The Intent extras must be read before
 * any request, since every request reads the cart id from netOrderChooseBean; modeStatus and
 * addrId carry the current choice into the final buy request.
 */
package com.dalbevex.member.activitys.shop;

import android.content.Intent;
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
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.activitys.my.MyChoiceCouponActivity;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.bean.MemberCardDetailsBean;
import com.dalbevex.member.bean.NetAddressBean;
import com.dalbevex.member.bean.NetOrderAlipyBean;
import com.dalbevex.member.bean.NetOrderChangeBean;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.bean.NetOrderCouponBean;
import com.dalbevex.member.bean.UserBean;
import com.dalbevex.member.manager.ShoppingCartManagerGoodsDetails;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.SharedPreferencesUtils;

import java.util.ArrayList;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_confirm_order)
public class ConfirmOrderActivityGoodsDetailsBackup extends BaseActivity {
    /**
     * Intent extra keys. onCreate casts both extras with no null check, so a launch missing either
     * one fails at once.
     */
    public static final String TYPE_INTENT_ORDER_CHOOSE = "type_intent_order_choose";
    public static final String TYPE_INTENT_SHOP = "type_intent_shop";

    /**
     * Kept as a field so the dialog's own button callback can dismiss it.
     */
    MaterialDialog promptDialog;
    /**
     * Supplies the starting order amount and the cartId that every order request posts.
     */
    NetOrderChooseBean netOrderChooseBean;
    MapListItemBean.ShopsBean shopsBean;
    /**
     * Singleton cart state shared with other screens; it is cleared once a buy request succeeds.
     */
    ShoppingCartManagerGoodsDetails mShoppingCartManager;

    /**
     * Zero means no delivery address is known. changeChangeAddr opens the address list instead of
     * pricing while it is zero, and an empty address-list reply resets it to zero.
     */
    int addrId = 0;

    /**
     * Pickup header fields, filled with the shop's name and address.
     */
    @ViewInject(R.id.express_company_text)
    TextView mExpShopTv;
    @ViewInject(R.id.express_num_text)
    TextView mExpAdressTv;
    @ViewInject(R.id.shop_list)
    LinearLayout mShopListLayout;

    @ViewInject(R.id.exp_price)
    TextView mExpPrice;
    /**
     * Express-fee row, shown only while the delivery tab is selected.
     */
    @ViewInject(R.id.exp_layout)
    View mExpLayout;
    /**
     * The two header panels below are swapped by changeGetway and changeChangeAddr, so one is
     * visible at a time.
     */
    @ViewInject(R.id.top_exp_shop_layout)
    View mExpInfoLayoutV;
    @ViewInject(R.id.top_exp_address_layout)
    View mExpAddressLayoutV;

    @ViewInject(R.id.user_name)
    TextView mUserNameTv;
    @ViewInject(R.id.user_phone)
    TextView mUserPhoneTv;
    @ViewInject(R.id.please_add_address)
    TextView mAddressTv;

    /**
     * mPayPrice and mPayPriceBottom are always set to the same text.
     */
    @ViewInject(R.id.pay_price)
    TextView mPayPrice;
    @ViewInject(R.id.shop_name)
    TextView mShopName;
    @ViewInject(R.id.pay_price_bottom)
    TextView mPayPriceBottom;
    @ViewInject(R.id.goods_total)
    TextView mGoodsTotal;
    @ViewInject(R.id.se_ok)
    TextView mGoodsNum;

    /**
     * Shows the discount or a no-coupon message; it becomes a link to the coupon picker after the
     * first id 11 or 12 reply.
     */
    @ViewInject(R.id.pay_sale)
    TextView mPaySale;
    @ViewInject(R.id.pay_order)
    TextView mPayOrderBut;
    @ViewInject(R.id.map)
    MapView mMapview;
    /**
     * Tab position 0 means pickup and position 1 means express delivery.
     */
    @ViewInject(R.id.table)
    TabLayout tabLayout;

    // 1 是门店自提，2 是快递配送
    int modeStatus = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first tab added becomes selected before the listener is attached, so no callback
        // fires here; pickup mode is applied by the explicit changeGetway call at the end of
        // onCreate.
        tabLayout.addTab(tabLayout.newTab().setText("自提"));
        tabLayout.addTab(tabLayout.newTab().setText("快递配送"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab triggers this, so tapping the current tab again sends no
                // new request.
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

        // getExtras() and both casts assume the caller put both Serializable extras.
        netOrderChooseBean = (NetOrderChooseBean) getIntent().getExtras().getSerializable(TYPE_INTENT_ORDER_CHOOSE);
        shopsBean = (MapListItemBean.ShopsBean) getIntent().getExtras().getSerializable(TYPE_INTENT_SHOP);
        mShoppingCartManager = ShoppingCartManagerGoodsDetails.getInstance();

        mShopName.setText(shopsBean.getNameX());
        // Starting amounts come from the passed bean and are replaced when the server answers
        // request 6, 11 or 12.
        mPayPriceBottom.setText(netOrderChooseBean.getOrder_price().getAmount() + "元");
        mPayPrice.setText(netOrderChooseBean.getOrder_price().getAmount() + "元");
        // The count uses getGoods() while the rows below come from getVisList().
        mGoodsNum.setText("共" + mShoppingCartManager.getGoods().size() + "件商品");

        mExpShopTv.setText(shopsBean.getNameX());
        mExpAdressTv.setText(shopsBean.getAddress());

        ArrayList<ShoppingCartManagerGoodsDetails.GoodsForOrderBean> visList = mShoppingCartManager.getVisList();
        // Clears any rows the layout already holds before one row per goods entry is added.
        mShopListLayout.removeAllViews();
        for (ShoppingCartManagerGoodsDetails.GoodsForOrderBean goods : visList) {
            additems(goods);
        }

        // Two requests are now in flight, the address list (id 4) and pickup pricing (id 11);
        // their replies may arrive in either order.
        requestAddressList();
        changeGetway();

    }

    /**
     * Switches to pickup mode and asks the server to reprice the cart for it (reply id 11).
     */
    public void changeGetway() {
        mExpInfoLayoutV.setVisibility(View.VISIBLE);
        mExpAddressLayoutV.setVisibility(View.GONE);
        modeStatus = 1;
        requestChangeGetway();
    }

    /**
     * Switches to delivery mode. Repricing (id 12) needs an address id, so with none known the
     * user is sent to pick one and pricing waits for onActivityResult.
     */
    public void changeChangeAddr() {
        mExpInfoLayoutV.setVisibility(View.GONE);
        mExpAddressLayoutV.setVisibility(View.VISIBLE);
        modeStatus = 2;

        // 没有地址时跳转到地址列表让用户选择
        if (addrId == 0) {
            ActivityStackTrace.gotoAddressListActivity(activity);
            mUserNameTv.setVisibility(View.GONE);
            mUserPhoneTv.setVisibility(View.GONE);
        } else {
            mUserNameTv.setVisibility(View.VISIBLE);
            mUserPhoneTv.setVisibility(View.VISIBLE);
            requestChangeAddr();
        }
    }


    @Override
    protected void initDatas() {

    }

    /**
     * Branches on resultCode, not requestCode, and assumes data and its extras are non-null for
     * both codes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10：选择了地址，11：选择了优惠券
        if (resultCode == AddressListActivity.INTENT_ADDRESS_BEAN_CODE) {
            // The pick is sent at once, so the express price and the order use this address.
            updateAdress((NetAddressBean.AddressBean) data.getExtras().getSerializable("addressBean"));
            requestChangeAddr();
        }

        if (resultCode == MyChoiceCouponActivity.INTENT_BEAN_CODE) {
            // The chosen coupon is sent at once; the reply (id 6) refreshes the totals.
            requestOrderChangeCoupon((MemberCardDetailsBean.CouponsBean) data.getExtras().getSerializable("couponsBean"));
        }
    }

    /**
     * Holds the full chosen address; the requests use only addrId taken from it.
     */
    NetAddressBean.AddressBean addressBean;

    /**
     * Only updates state and views; callers that need new prices must call requestChangeAddr
     * themselves.
     */
    public void updateAdress(NetAddressBean.AddressBean addressBean) {
        this.addressBean = addressBean;
        addrId = addressBean.getId();

        mUserNameTv.setVisibility(View.VISIBLE);
        mUserPhoneTv.setVisibility(View.VISIBLE);
        mUserNameTv.setText(addressBean.getConsigneeName());
        mUserPhoneTv.setText(addressBean.getConsigneePhone());
        // Parts are joined with no separator, for example province, city and street run together
        // in one string.
        mAddressTv.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getAddress());

    }

    /**
     * Adds one row per goods entry showing its icon. The quantity text is set but hidden, so only
     * the image shows.
     */
    public void additems(ShoppingCartManagerGoodsDetails.GoodsForOrderBean goods) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_shop_confirm_order_item, null);
        ImageView image = view.findViewById(R.id.image);
        TextView number = view.findViewById(R.id.number);
        ImageUtils.imageLoad(image, goods.icon);
        number.setText("x" + goods.num);
        number.setVisibility(View.GONE);
        mShopListLayout.addView(view);
    }

    @Override
    protected void initViews() {
        // Payment always goes through promptDialog, which may ask for confirmation first.
        mPayOrderBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog();
            }
        });

        // The address panel can be tapped at any time to pick again; the choice comes back through
        // onActivityResult.
        mExpAddressLayoutV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoAddressListActivity(ConfirmOrderActivityGoodsDetailsBackup.this);
            }
        });

    }

    /**
     * Request ids: 3 buy, 4 address list, 5 select coupon, 6 change coupon, 11 pickup pricing, 12
     * address pricing.
     */
    @Override
    public void netCallback(int requestId, BaseBean result) {
        super.netCallback(requestId, result);
        if (requestId == 3) {
            NetOrderAlipyBean netOrderAlipyBean = (NetOrderAlipyBean) result;

            // The cart is emptied before moving to payment, and finish() removes this screen from
            // the back stack.
            mShoppingCartManager.clearShoppingCart();
            ActivityStackTrace.gotoGoPayActivity(activity, netOrderAlipyBean.getAlipy_order().getOrderId()
                    , GoPayActivity.TYPE_ORDER);
            finish();
        }
        if (requestId == 4) {
            NetAddressBean netAddressBean = (NetAddressBean) result;
            // The first address in the list becomes the default. An empty list resets addrId so
            // delivery mode will ask the user to pick one.
            if (!netAddressBean.getAddress().isEmpty()) {
                updateAdress(netAddressBean.getAddress().get(0));
            } else {
                addrId = 0;
                mUserNameTv.setVisibility(View.GONE);
                mUserPhoneTv.setVisibility(View.GONE);
            }
        }

        if (requestId == 5) {
            NetOrderCouponBean couponBean = (NetOrderCouponBean) result;
        }
        // Amount is the goods total and RealAmount the sum to pay. An empty DiscountAmount shows
        // the no-coupon message instead of a minus line.
        if (requestId == 6) {
            NetOrderChangeBean changeBean = (NetOrderChangeBean) result;
            mGoodsTotal.setText("商品总价：" + changeBean.getOrder_price().getAmount() + "元");
            mPayPrice.setText(changeBean.getOrder_price().getRealAmount() + "元");
            mPayPriceBottom.setText(changeBean.getOrder_price().getRealAmount() + "元");
            if (!TextUtils.isEmpty(changeBean.getOrder_price().getDiscountAmount())) {
                mPaySale.setText("-" + changeBean.getOrder_price().getDiscountAmount() + "元");
            } else {
                mPaySale.setText("没有可使用的优惠券");
            }
        }
        // Pickup and address repricing share this handling. The coupon click listener is replaced
        // on each reply and always uses the cartId from the passed bean.
        if (requestId == 11 || requestId == 12) {
            NetOrderChangeBean changeBean = (NetOrderChangeBean) result;
            mGoodsTotal.setText("商品总价：" + changeBean.getOrder_price().getAmount() + "元");
            mPayPrice.setText(changeBean.getOrder_price().getRealAmount() + "元");
            mPayPriceBottom.setText(changeBean.getOrder_price().getRealAmount() + "元");
            if (!TextUtils.isEmpty(changeBean.getOrder_price().getDiscountAmount())) {
                mPaySale.setText("-" + changeBean.getOrder_price().getDiscountAmount() + "元");
            } else {
                mPaySale.setText("没有可使用的优惠券");
            }

            mPaySale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityStackTrace.gotoChoiceCouponActivity(activity,
                            netOrderChooseBean.getOrder_price().getCartId());
                }
            });


            // Only address repricing sets the express fee; after switching back to pickup the old
            // fee text stays but its row is hidden.
            if (requestId==12){
                mExpPrice.setText(changeBean.getOrder_price().getExpressMoney() + "元");
            }


        }

    }

    /**
     * Asks for confirmation only in pickup mode while the stored isPromptPay flag is true (default
     * true). Delivery mode, or a turned-off flag, buys at once.
     */
    public void promptDialog() {
        boolean prompotPay = SharedPreferencesUtils.getBoolean(getApplicationContext(), "isPromptPay", true);
        if (prompotPay && modeStatus == 1) {
            promptDialog = new MaterialDialog.Builder(this)
                    .title("提示")
                    .content("您当前选择的购买模式为门店自提，是否继续支付")
                    .positiveText("调用支付")
                    .negativeText("否")
                    .widgetColor(getResources().getColor((R.color.com_color_yellow)))
                    .checkBoxPrompt("不再提醒", false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The preference is written on every checkbox toggle, before any
                            // button is pressed, so it takes effect even if the dialog is left
                            // another way.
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
                            // Only the positive button places the order.
                            if (which == DialogAction.POSITIVE) {
                                requestOrderBuy(netOrderChooseBean);
                            }
                            if (which == DialogAction.POSITIVE) {
                                promptDialog.dismiss();
                            }
                        }
                    })
                    .show();
        } else {
            requestOrderBuy(netOrderChooseBean);
        }

    }

    /**
     * Any failed request, whatever its id, is reported only as a toast; shown prices keep their
     * last values.
     */
    @Override
    public void netCallbackError(int requestId, String errorMsg) {
        super.netCallbackError(requestId, errorMsg);
        showToast(errorMsg);
    }

    /**
     * Like the other request methods, a missing login sends the user to the login screen and
     * returns with no request sent. The token is part of the request path.
     */
    private void requestOrderBuy(NetOrderChooseBean netOrderChooseBean) {
        UserBean user = UserManager.getInstance().loginUser();
        if (user == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        String url = "https://api.shop.example/order/buy/" + user.getToken();
        RequestParams params = new RequestParams(url);
        /**
         * 参数：门店ID、购物车ID、购买模式（1是自提模式，2是快递配送）、是否需要配送
         */
        String orderBuyJson = mShoppingCartManager.getOrderBuyJson(shopsBean.getId(), netOrderChooseBean.getOrder_price().getCartId(),
                modeStatus, true);
        // The body is the JSON string built by the cart manager, so the content type is set to
        // match.
        params.addHeader("Content-Type", "application/json");
        params.setBodyContent(orderBuyJson);
        // The reply arrives in netCallback as id 3 and leads to the payment screen.
        reqNet(params, 3, NetOrderAlipyBean.class);
    }

    private void requestAddressList() {
        UserBean user = UserManager.getInstance().loginUser();
        if (user == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        String url = "https://api.shop.example/address/list/" + user.getToken();
        RequestParams params = new RequestParams(url);

        // The reply arrives as id 4 and fills the default address.
        reqNet(params, 4, NetAddressBean.class);
    }

    private void requestChangeGetway() {
        UserBean user = UserManager.getInstance().loginUser();
        if (user == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        String url = "https://api.shop.example/order/change_getway/" + user.getToken();
        RequestParams params = new RequestParams(url);
        // Only the cart id is posted; the server prices the cart for pickup and replies as id 11.
        params.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());

        reqNet(params, 11, NetOrderChangeBean.class);
    }

    private void requestChangeAddr() {
        UserBean user = UserManager.getInstance().loginUser();
        if (user == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        String url = "https://api.shop.example/order/change_addr/" + user.getToken();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        // Callers reach this after addrId has been set from a chosen address, and the value is
        // posted as a decimal string.
        params.addBodyParameter("addrId", "" + addrId);
        reqNet(params, 12, NetOrderChangeBean.class);
    }

    private void requestOrderSelectCoupon() {
        UserBean user = UserManager.getInstance().loginUser();
        if (user == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        String url = "https://api.shop.example/order/select_coupon/" + user.getToken();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());

        // The reply arrives as id 5.
        reqNet(params, 5, NetOrderCouponBean.class);
    }

    private void requestOrderChangeCoupon(MemberCardDetailsBean.CouponsBean couponsBean) {
        UserBean user = UserManager.getInstance().loginUser();
        if (user == null) {
            ActivityStackTrace.gotoLoginEnterActivity(this);
            return;
        }
        String url = "https://api.shop.example/order/change_coupon/" + user.getToken();
        RequestParams params = new RequestParams(url);
        /**
         * cartId 购物车ID
         * ucrId 用户与优惠券的关系ID
         */
        params.addBodyParameter("cartId", netOrderChooseBean.getOrder_price().getCartId());
        // The coupon's user-coupon relation id is posted as a decimal string; the reply arrives as
        // id 6.
        params.addBodyParameter("ucrId", "" + couponsBean.getUserCouponRelId());
        reqNet(params, 6, NetOrderChangeBean.class);
    }


}
