/*
 * Covers the three confirm-order screens and the coupon pickers. ConfirmOrderActivity is reached
 * from shop details; ConfirmOrderActivityGoodsDetails and its Backup twin are reached from goods
 * details. Each test logs in after both carts are cleared. fromShop and buyNow fill a cart the way
 * a tap sequence would and wait for the choose_over request, and opened waits until the screen's
 * first change_ request and the coupon list have been served. Delivery mode, address, coupon and
 * voucher choices each send a request, and the tests check the prices the Backend returns and the
 * order it stores on buy.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.activitys.my.MyChoiceCouponActivity;
import com.dalbevex.member.activitys.shop.ConfirmOrderActivity;
import com.dalbevex.member.activitys.shop.ConfirmOrderActivityGoodsDetails;
import com.dalbevex.member.activitys.shop.ConfirmOrderActivityGoodsDetailsBackup;
import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.activitys.shop.GoodsDetailsActivity;
import com.dalbevex.member.activitys.shop.SelectCouponActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.bean.NetOrderChooseBean;
import com.dalbevex.member.manager.ShoppingCartManager;
import com.dalbevex.member.manager.ShoppingCartManagerGoodsDetails;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm order: delivery mode, address, coupon and voucher, prices from the stand-in, submit. */
public class ConfirmOrderTest extends AppTest {

    @Before
    public void emptyCarts() throws Exception {
        ShoppingCartManager.getInstance().clearShoppingCart();
        ShoppingCartManagerGoodsDetails.getInstance().clearShoppingCart();
        login();
    }

    @Test
    public void expressWithCouponAndVoucherSubmitsToThePayScreen() {
        ConfirmOrderActivity a = fromShop(1, 3);
        assertEquals("星际旗舰店", text(a, R.id.shop_name));
        // Three units of the shop's first goods at 39.00 each make 117.00.
        assertEquals("117.00元", text(a, R.id.pay_price));
        assertEquals("王小明", text(a, R.id.user_name));
        assertEquals("点击使用优惠券", text(a, R.id.pay_sale));
        assertEquals("点击使用兑换券", text(a, R.id.pay_exc));

        ((TabLayout) a.findViewById(R.id.table)).getTabAt(1).select();
        waitForRequest("POST /order/change_addr/");
        assertEquals("10.00元", text(a, R.id.exp_price));
        assertEquals("127.00元", text(a, R.id.pay_price));

        // Coupon row 0 takes 10.00 off, bringing the total back to 117.00.
        choose(a, R.id.pay_sale, 0);
        waitForRequest("POST /order/change_coupon/");
        assertEquals("-10.00元", text(a, R.id.pay_sale));
        assertEquals("117.00元", text(a, R.id.pay_price));
        // Voucher row 1 brings the bottom total to 78.00, so the voucher removed 39.00, the price
        // of one unit.
        choose(a, R.id.pay_exc, 1);
        waitForRequest("POST /order/add_exchange/");
        assertEquals("已使用兑换券", text(a, R.id.pay_exc));
        assertEquals("78.00元", text(a, R.id.pay_price_bottom));

        click(a, R.id.pay_order);
        waitForRequest("POST /order/buy/");
        Intent pay = nextStarted(a);
        assertEquals(GoPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("78.00", pay.getStringExtra(GoPayActivity.TYPE_INTENT_MONEY));
        JsonObject order = user().orders.get(0);
        assertEquals(order.get("id").getAsString(), pay.getStringExtra(GoPayActivity.TYPE_INTENT_ID));
        // modeStatus 2 is the express mode chosen through tab 1; the pickup test below stores 1.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(2, order.get("modeStatus").getAsInt());
        // The discount of 49.00 is the coupon's 10.00 plus the voucher's 39.00.
        assertEquals("49.00", order.get("discountAmount").getAsString());
        assertEquals("10.00", order.get("expressMoney").getAsString());
        assertEquals("王小明", order.getAsJsonObject("address").get("consigneeName").getAsString());
        // Buying changes the used coupon's status to 2 in the user's Backend state.
        assertEquals(2, user().coupons.get(0).get("status").getAsInt());
    }

    /** An address picked on any confirm screen is sent at once, so the order gets it. */
    @Test
    public void pickedAddressReachesTheOrder() {
        // The same steps run on each of the three confirm screens: from the shop, from goods
        // details, and the backup.
        for (Callable<Activity> screen : new Callable[]{() -> fromShop(1, 1), () -> fromGoods("11", "1"), () -> backupFromGoods("11", "1")}) {
            // Clearing the log per round makes the change_addr count below cover only this screen.
            clearLog();
            Activity a = call(screen);
            ((TabLayout) a.findViewById(R.id.table)).getTabAt(1).select();
            waitForRequest("POST /order/change_addr/");
            click(a, R.id.top_exp_address_layout);
            Intent pick = nextStarted(a);
            AddressListActivity list = launch(AddressListActivity.class, pick);
            waitFor(() -> ((ListView) list.findViewById(R.id.list)).getAdapter().getCount() == 2);
            // Picks row 1 of the two addresses, then hands the list's result back as if that
            // screen had finished.
            shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(1);
            shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            assertEquals("李四", text(a, R.id.user_name));
            // The pick sends a second change_addr, so the tab switch and the pick make two.
            waitFor(() -> count("POST /order/change_addr/") == 2);
            settle();
            click(a, R.id.pay_order);
            waitForRequest("POST /order/buy/");
            assertEquals("李四", user().orders.get(0).getAsJsonObject("address").get("consigneeName").getAsString());
        }
    }

    @Test
    public void pickupHasNoExpressFeeAndTheExpressOnlyShopShipsOnly() {
        // Shop 4 only ships: the mode tabs are hidden, no change_getway is sent, and the 10.00 fee
        // is in the 78.00 total from the start.
        ConfirmOrderActivity a = fromShop(4, 1);
        assertEquals(View.GONE, a.findViewById(R.id.table).getVisibility());
        assertEquals(0, count("POST /order/change_getway/"));
        assertEquals("10.00元", text(a, R.id.exp_price));
        assertEquals("78.00元", text(a, R.id.pay_price));

        clearLog();
        ConfirmOrderActivity b = fromShop(1, 1);
        assertEquals("39.00元", text(b, R.id.pay_price));
        // On shop 1's default mode, submitting first shows a confirmation dialog, and its positive
        // button goes on to buy. The stored order has modeStatus 1 and no express fee.
        click(b, R.id.pay_order);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((com.afollestad.materialdialogs.MaterialDialog) prompt).getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        waitForRequest("POST /order/buy/");
        JsonObject order = user().orders.get(0);
        assertEquals(1, order.get("modeStatus").getAsInt());
        assertEquals("0.00", order.get("expressMoney").getAsString());
        assertEquals("39.00", order.get("orderMoney").getAsString());
    }

    @Test
    public void couponsNeedTheirThresholdRateCouponsTakeTheirShareVouchersApplyOnce() {
        ConfirmOrderActivity small = fromShop(1, 1);
        assertTrue(!text(small, R.id.pay_sale).equals("点击使用优惠券"));
        assertEquals("点击使用兑换券", text(small, R.id.pay_exc));
        choose(small, R.id.pay_exc, 1);
        waitForRequest("POST /order/add_exchange/");
        // The voucher covers the single 39.00 unit, leaving 0.00. Tapping the voucher link again
        // only shows a toast and starts no picker.
        assertEquals("0.00元", text(small, R.id.pay_price));
        click(small, R.id.pay_exc);
        assertEquals("已使用兑换券", toast());
        assertEquals(null, nextStarted(small));

        // A copy of the Backend's coupon 2, given relation id 9002 and status 1, is added to the
        // user's coupons.
        JsonObject rate = Backend.copy(Backend.byId("coupons", 2));
        rate.addProperty("userCouponRelId", 9002);
        rate.addProperty("status", 1);
        user().coupons.add(rate);
        clearLog();
        ConfirmOrderActivity big = fromShop(1, 3);
        choose(big, R.id.pay_sale, 1);
        waitForRequest("POST /order/change_coupon/");
        // The rate coupon on 117.00 takes off a tenth, 11.70, leaving 105.30.
        assertEquals("-11.70元", text(big, R.id.pay_sale));
        assertEquals("105.30元", text(big, R.id.pay_price));
    }

    /** The select-coupon screen lists the cart's coupons and a tap on one keeps it open. */
    @Test
    public void selectCouponListsTheCartsCoupons() {
        ShopDetailsActivity s = ShopTest.openShop(1);
        ShopTest.row((ListView) s.findViewById(R.id.listview), 0).findViewById(R.id.add).performClick();
        click(s, R.id.se_ok);
        waitForRequest("POST /order/choose_over/");
        NetOrderChooseBean priced = (NetOrderChooseBean) nextStarted(s).getSerializableExtra(ConfirmOrderActivity.TYPE_INTENT_ORDER_CHOOSE);
        // The priced order's cart id, parsed to an int, is what the select-coupon screen takes as
        // its extra.
        Intent i = new Intent(s, SelectCouponActivity.class).putExtra(SelectCouponActivity.TYPE_INTENT, Integer.parseInt(priced.getOrder_price().getCartId()));
        SelectCouponActivity c = launch(SelectCouponActivity.class, i);
        waitForRequest("POST /order/select_coupon/");
        ListView list = c.findViewById(R.id.listview);
        // The cart has exactly one coupon listed, and tapping it does not finish the screen.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertFalse(c.isFinishing());
    }

    /** Confirm order as shop details opens it after adding units of the shop's first goods. */
    private static ConfirmOrderActivity fromShop(int shopId, int units) {
        ShoppingCartManager.getInstance().clearShoppingCart(); // as leaving the previous shop does
        ShopDetailsActivity s = ShopTest.openShop(shopId);
        View row = ShopTest.row((ListView) s.findViewById(R.id.listview), 0);
        // Each add tap puts one more unit of row 0's goods into the cart.
        for (int i = 0; i < units; i++) row.findViewById(R.id.add).performClick();
        click(s, R.id.se_ok);
        waitForRequest("POST /order/choose_over/");
        return opened(ConfirmOrderActivity.class, nextStarted(s));
    }

    /** Confirm order as goods details opens it after "buy now" with one unit. */
    private static ConfirmOrderActivityGoodsDetails fromGoods(String goodsId, String shopId) {
        return opened(ConfirmOrderActivityGoodsDetails.class, buyNow(goodsId, shopId));
    }

    /** The backup confirm screen (nothing opens it) with what goods details hands the other one. */
    private static ConfirmOrderActivityGoodsDetailsBackup backupFromGoods(String goodsId, String shopId) {
        Intent i = buyNow(goodsId, shopId);
        // The intent is retargeted to the backup class. Readiness is judged by its address list
        // and change_getway requests instead of by opened().
        ConfirmOrderActivityGoodsDetailsBackup a = launch(ConfirmOrderActivityGoodsDetailsBackup.class,
                i.setClass(RuntimeEnvironment.getApplication(), ConfirmOrderActivityGoodsDetailsBackup.class));
        waitFor(() -> count("POST /address/list/") > 0 && count("POST /order/change_getway/") > 0);
        settle();
        return a;
    }

    /** The intent goods details starts after "buy now" with one unit. */
    private static Intent buyNow(String goodsId, String shopId) {
        ShoppingCartManagerGoodsDetails.getInstance().clearShoppingCart(); // as leaving the previous goods does
        GoodsDetailsActivity g = ShopTest.openGoods(goodsId, shopId);
        click(g, R.id.pay_but);
        // The pay button opens a dialog, and its butok button confirms the single unit.
        ShadowDialog.getLatestDialog().findViewById(R.id.butok).performClick();
        waitForRequest("POST /order/choose_over/");
        return nextStarted(g);
    }

    private static <T extends Activity> T opened(Class<T> c, Intent i) {
        // Counts the change_ requests before launch, so the wait needs a new one from this screen,
        // whether change_addr or change_getway. The log is not cleared here.
        int before = count("POST /order/change_");
        T a = launch(c, i);
        waitFor(() -> count("POST /order/change_") > before && count("GET /coupon/list/") > 0);
        settle();
        return a;
    }

    /** Opens the coupon choice from that link, picks the row and hands the result back. */
    private static void choose(Activity a, int link, int row) {
        click(a, link);
        Intent request = nextStarted(a);
        MyChoiceCouponActivity c = launch(MyChoiceCouponActivity.class, request);
        ListView list = c.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        settle();
        shadowOf(list).performItemClick(row);
        // Hands the picker's result to the confirm screen as if the picker had finished, which is
        // what makes the screen send its coupon or voucher request.
        shadowOf(a).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    private static State.User user() {
        return Backend.state.byPhone.get(PHONE);
    }

    /**
     * Lets the address loop call each screen inline; a checked exception from the Callable fails
     * the test as an AssertionError.
     */
    private static Activity call(Callable<Activity> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
