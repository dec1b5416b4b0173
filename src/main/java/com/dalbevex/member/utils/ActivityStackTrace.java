/*
 * Every method builds an explicit Intent for one screen, fills extras under that screen's key
 * constants and starts it, keeping no state. Screens that hand data back are opened for result
 * with the codes in REQUEST_ADDRESS, REQUEST_COUPON and REQUEST_PAY. Methods taking a Context go
 * through start, so they also work from callers that are not activities. Methods taking an
 * Activity start the screen directly in the caller's task.
 */
package com.dalbevex.member.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.member.MainActivity;
import com.dalbevex.member.activitys.HonorDetailsActivity;
import com.dalbevex.member.activitys.PhotoActivity;
import com.dalbevex.member.activitys.WebActivity;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.login.RegistActivity;
import com.dalbevex.member.activitys.my.AboutActivity;
import com.dalbevex.member.activitys.my.AddAddressActivity;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.activitys.my.GainDetailsActivity;
import com.dalbevex.member.activitys.my.InfoActivity;
import com.dalbevex.member.activitys.my.MemberActivity2;
import com.dalbevex.member.activitys.my.MemberCardActivity;
import com.dalbevex.member.activitys.my.MyChoiceCouponActivity;
import com.dalbevex.member.activitys.my.MyCouponActivity;
import com.dalbevex.member.activitys.my.MyHonorActivity;
import com.dalbevex.member.activitys.my.MyOrderActivity;
import com.dalbevex.member.activitys.my.OrderDetailsActivity;
import com.dalbevex.member.activitys.my.TicklingActivity;
import com.dalbevex.member.activitys.shop.ConfirmOrderActivityGoodsDetails;
import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.activitys.shop.GoodsDetailsActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.bean.MapListItemBean;
import com.dalbevex.member.bean.NetAddressBean;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.bean.OrderListBean;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class ActivityStackTrace {
    public static final String USAGE_URL = "https://api.shop.example/htmls/usage.html";
    /**
     * The request codes reuse the target screens' own constants, so the screens and the callers'
     * onActivityResult checks agree on one value.
     */
    public static final int REQUEST_ADDRESS = AddressListActivity.INTENT_ADDRESS_BEAN_CODE;
    public static final int REQUEST_COUPON = MyChoiceCouponActivity.INTENT_BEAN_CODE;
    public static final int REQUEST_PAY = GoPayActivity.REQUEST_PAY;

    /**
     * Starting an activity from a non-Activity context such as an Application or a Service
     * requires FLAG_ACTIVITY_NEW_TASK; from an Activity the new screen joins the caller's task.
     */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void gotoMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void gotoLoginEnterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MobileLoginActivity.class));
    }

    /**
     * resetPwd true opens the password-recovery mode, false the registration mode.
     */
    public static void gotoRegistActivity(Activity activity, boolean resetPwd) {
        Intent intent = new Intent(activity, RegistActivity.class);
        // The type extra carries one of RegistActivity's own constants, chosen by the flag.
        intent.putExtra(RegistActivity.TYPE_INTENT, resetPwd ? RegistActivity.RESTPWD_INTENT : RegistActivity.REGIST_INTENT);
        activity.startActivity(intent);
    }

    public static void gotoShopDetailsActivity(Context context, int shopId) {
        Intent intent = new Intent(context, ShopDetailsActivity.class);
        intent.putExtra(ShopDetailsActivity.TYPE_INTENT_ID, shopId);
        start(context, intent);
    }

    public static void gotoGoodsDetailsActivity(Context context, String goodsId, String shopId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra(GoodsDetailsActivity.TYPE_INTENT_GOODS, goodsId);
        intent.putExtra(GoodsDetailsActivity.TYPE_INTENT_SHOPID, shopId);
        start(context, intent);
    }

    public static void gotoConfirmOrderActivityGoodsDetails(Activity activity, NetOrderChooseBean chooseBean,
                                                            MapListItemBean.ShopsBean shopsBean, String goodsId) {
        Intent intent = new Intent(activity, ConfirmOrderActivityGoodsDetails.class);
        // The chosen options and the shop go under the screen's key constants, while goodsId uses
        // a literal key.
        intent.putExtra(ConfirmOrderActivityGoodsDetails.TYPE_INTENT_ORDER_CHOOSE, chooseBean);
        intent.putExtra(ConfirmOrderActivityGoodsDetails.TYPE_INTENT_SHOP, shopsBean);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
    }

    /**
     * Address picker: the chosen address comes back with result code 10.
     */
    public static void gotoAddressListActivity(Activity activity) {
        Intent intent = new Intent(activity, AddressListActivity.class);
        // The literal "1" is passed under the key type, and the screen is opened for result under
        // REQUEST_ADDRESS.
        intent.putExtra("type", "1");
        activity.startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * Edits the given address, or adds a new one when it is null.
     */
    public static void gotoAddAddressActivity(Activity activity, NetAddressBean.AddressBean addressBean) {
        Intent intent = new Intent(activity, AddAddressActivity.class);
        Bundle bundle = new Bundle();
        // Stored as a Serializable in a Bundle. A null bean is stored as well, so the key is
        // present with no value.
        bundle.putSerializable(AddAddressActivity.TYPE_INTENT, addressBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void gotoChoiceCouponActivity(Activity activity, String cartId) {
        Intent intent = new Intent(activity, MyChoiceCouponActivity.class);
        intent.putExtra(MyChoiceCouponActivity.TYPE_INTENT, cartId);
        // Opened for result, so the caller's onActivityResult receives REQUEST_COUPON when this
        // screen returns.
        activity.startActivityForResult(intent, REQUEST_COUPON);
    }

    public static void gotoCouponActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyCouponActivity.class));
    }

    public static void gotoMyOrderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyOrderActivity.class));
    }

    /**
     * Takes a Context so callers that are not activities can open the details; start adds the
     * new-task flag for them.
     */
    public static void gotoOrderDetailsActivity(Context context, OrderListBean.OrdersBean ordersBean) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(OrderDetailsActivity.TYPE_INTENT_ORDER, ordersBean);
        start(context, intent);
    }

    public static void gotoMyHonorActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyHonorActivity.class));
    }

    public static void gotoHonorDetailsActivity(Context context, int gloryId) {
        Intent intent = new Intent(context, HonorDetailsActivity.class);
        intent.putExtra(HonorDetailsActivity.TYPE_INTENT, gloryId);
        start(context, intent);
    }

    /**
     * Goes through start like the other Context-taking methods, with the card id as an int extra.
     */
    public static void gotoMemberCardDetailsActivity(Context context, int cardId) {
        Intent intent = new Intent(context, MemberCardActivity.class);
        intent.putExtra(MemberCardActivity.TYPE_INTENT, cardId);
        start(context, intent);
    }

    public static void gotoTicklingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, TicklingActivity.class));
    }

    public static void gotoAboutActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    public static void gotoInfoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, InfoActivity.class));
    }

    public static void gotoMemberGainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MemberActivity2.class));
    }

    public static void gotoMemberDetailsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GainDetailsActivity.class));
    }

    public static void gotoWebActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WebActivity.TYPE_INTENT_TITLE, title);
        intent.putExtra(WebActivity.TYPE_INTENT_URL, url);
        activity.startActivity(intent);
    }

    /**
     * Terms of use page.
     */
    public static void gotoUsageActivity(Activity activity) {
        // Opens the web screen with a fixed title and USAGE_URL.
        gotoWebActivity(activity, "用户协议", USAGE_URL);
    }

    /**
     * Full-screen viewer of one image.
     */
    public static void intentPhotoActivity(Activity activity, String url) {
        // Sends the single url under imglist, with item 0 selecting it as the first entry; isimage
        // is the literal "1".
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("isimage", "1");
        intent.putExtra("imglist", url);
        intent.putExtra("item", 0);
        activity.startActivity(intent);
    }

    /**
     * Pay screen for an order (type 1) or a fan card (type 10).
     */
    public static void gotoGoPayActivity(Activity activity, String id, int type) {
        // Delegates with no amount, so the money extra is left out.
        gotoGoPayActivity(activity, id, type, null);
    }

    public static void gotoGoPayActivity(Activity activity, String id, int type, String money) {
        Intent intent = new Intent(activity, GoPayActivity.class);
        intent.putExtra(GoPayActivity.TYPE_INTENT_ID, id);
        intent.putExtra(GoPayActivity.TYPE_INTENT_TYPE, type);
        // Added only when non-null, so without an amount the extra is absent rather than null.
        if (money != null) intent.putExtra(GoPayActivity.TYPE_INTENT_MONEY, money);
        // Both overloads open the pay screen for result under REQUEST_PAY.
        activity.startActivityForResult(intent, REQUEST_PAY);
    }
}
