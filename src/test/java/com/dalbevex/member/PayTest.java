/*
 * Opens the pay screen the way the order list does, for order 501 and 39.00. It checks that an
 * unpaid Alipay answer leaves the screen open, keeps the pay button enabled and leaves the order
 * at status 0.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.utils.ActivityStackTrace;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pay screen: the order's amount, then Alipay, which answers unpaid here. */
public class PayTest extends AppTest {

    @Test
    public void alipayUnpaidKeepsThePayScreenOpen() throws Exception {
        login();
        // A plain, set-up Activity is the caller that ActivityStackTrace starts the pay screen
        // from.
        Activity orders = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStackTrace.gotoGoPayActivity(orders, "501", GoPayActivity.TYPE_ORDER, "39.00");
        Intent i = nextStarted(orders);
        GoPayActivity pay = launch(GoPayActivity.class, i);
        // The pay screen sends the Alipay request as it opens, and the amount is checked once that
        // request is in.
        waitForRequest("POST /order/alipay/");
        assertEquals("¥39.00", text(pay, R.id.tv_pay_money));

        click(pay, R.id.btn_pay_alipay);
        waitFor(() -> text(pay, R.id.tv_pay_status).equals("支付失败"));
        assertEquals("支付失败", toast());
        assertFalse(pay.isFinishing());
        assertTrue(pay.findViewById(R.id.btn_pay_alipay).isEnabled());
        // The user's first order is 501, and status 0 means it is still unpaid.
        assertEquals(0, Backend.state.byPhone.get(PHONE).orders.get(0).get("status").getAsInt());
    }
}
