/*
 * Covers two kinds of dialog shown on the main screen: the VIP upgrade reminder and the monthly
 * gift. For each it also checks the backend state the dialog leaves behind. dialogWith picks out a
 * shown dialog by a view id only that dialog holds. openClaim launches the claim screen and waits
 * for its address and gift requests. Each test first sets Backend state so the case is due, then
 * checks the screens and the recorded results, such as the reminded flag or the value stored for
 * the current YearMonth.
 */
package com.dalbevex.member;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.activitys.Mwx_get_gift_Activity;
import com.dalbevex.member.activitys.my.AddressListActivity;
import com.dalbevex.member.activitys.my.MyCouponActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.YearMonth;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP upgrade gift dialog and the monthly gift. */
public class GiftTest extends AppTest {

    @Test
    public void vipGiftDialogOpensCouponsAndSharesToWeChat() throws Exception {
        // A score of 0 makes the upgrade reminder due; without it the next test shows that no
        // upgrade_remind request is sent.
        Backend.state.byPhone.get(PHONE).score = 0;
        login();
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /vip/upgrade_remind/");
        Dialog d = dialogWith(R.id.ll_look);
        assertEquals("恭喜您获得水星级", ((TextView) d.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("新人专享", ((TextView) d.findViewById(R.id.message_tv2)).getText().toString());
        d.findViewById(R.id.ll_look).performClick();
        assertEquals(MyCouponActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        d.findViewById(R.id.btn_fenxiang).performClick();
        // Sharing opens a second dialog holding icon_w. Tapping it must reach the share SDK, which
        // is proven only by the "sendReq failed" log line under the SDK's tag.
        dialogWith(R.id.icon_w).findViewById(R.id.icon_w).performClick();
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }

    @Test
    public void vipGiftDialogOnlyWhenDueAndOnlyOnce() throws Exception {
        login();
        launch(MainActivity.class);
        waitForRequest("GET /index");
        assertEquals(0, count("GET /vip/upgrade_remind/"));
        assertNull(dialogWith(R.id.ll_look));

        Backend.state.byPhone.get(PHONE).score = 0;
        login();
        launch(MainActivity.class);
        waitForRequest("GET /vip/upgrade_remind/");
        dialogWith(R.id.ll_look).dismiss();
        // Dismissing the dialog makes the backend mark the user as reminded, which is what stops
        // the third launch from asking again.
        assertTrue(Backend.state.byPhone.get(PHONE).reminded);
        // Clears the request log, so the count below covers only the third launch.
        clearLog();
        launch(MainActivity.class);
        waitForRequest("GET /index");
        assertEquals(0, count("GET /vip/upgrade_remind/"));
        assertNull(dialogWith(R.id.ll_look));
    }

    @Test
    public void monthlyGiftClaimedWithAPickedAddress() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /pluto/gift_list/");
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_libao).getVisibility());
        Dialog gifts = dialogWith(R.id.rv_mwx_lingqu);
        assertEquals(2, ((RecyclerView) gifts.findViewById(R.id.rv_mwx_lingqu)).getAdapter().getItemCount());
        gifts.findViewById(R.id.confirm).performClick();
        Mwx_get_gift_Activity claim = openClaim(nextStarted(main));
        assertEquals("收货人：王小明", text(claim, R.id.tv_user_name));
        assertEquals("共2件商品", text(claim, R.id.tv_goods_num));

        click(claim, R.id.rl_address_layout);
        Intent pick = nextStarted(claim);
        AddressListActivity list = launch(AddressListActivity.class, pick);
        waitForRequest("POST /address/list/");
        ListView rows = list.findViewById(R.id.list);
        // Taps the second address with position 1 and id 1. That address replaces 王小明 with 李四 on
        // the claim screen.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Hands the address list's result code and Intent back to the claim screen by hand, as its
        // onActivityResult would get them.
        shadowOf(claim).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("收货人：李四", text(claim, R.id.tv_user_name));
        click(claim, R.id.tv_pay_order);
        waitForRequest("POST /pluto/receive/");
        assertTrue(claim.isFinishing());
        assertEquals(100, shadowOf(claim).getResultCode());
        // Claiming with the picked address records 702 for this month, where claiming with the
        // default address in the next test records 701.
        assertEquals(Integer.valueOf(702), Backend.state.byPhone.get(PHONE).giftMonths.get(YearMonth.now().toString()));
    }

    @Test
    public void monthlyGiftClaimedOnceAMonth() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /pluto/gift_list/");
        dialogWith(R.id.rv_mwx_lingqu).findViewById(R.id.confirm).performClick();
        Mwx_get_gift_Activity claim = openClaim(nextStarted(main));
        click(claim, R.id.tv_pay_order);
        waitForRequest("POST /pluto/receive/");
        assertEquals(Integer.valueOf(701), Backend.state.byPhone.get(PHONE).giftMonths.get(YearMonth.now().toString()));

        clearLog();
        MainActivity again = launch(MainActivity.class);
        // On a later launch after claiming, is_pluto is asked for but received is not, until the
        // gift button is tapped.
        waitForRequest("GET /pluto/is_pluto/");
        assertEquals(0, count("GET /pluto/received/"));
        click(again, R.id.fl_libao);
        waitForRequest("GET /pluto/received/");
        Dialog done = dialogWith(R.id.confirm);
        assertEquals("本月礼包已领取", ((TextView) done.findViewById(R.id.title_tv)).getText().toString());
        // Once received says this month is done, the gift list is never requested again.
        assertEquals(0, count("GET /pluto/gift_list/"));
    }

    @Test
    public void emptyGiftListOpensBothScreensAndARefusedClaimStays() throws Exception {
        // An empty "gifts" array gives a gift dialog with no rows, and the claim screen still
        // opens and shows zero goods.
        Backend.data.add("gifts", new JsonArray());
        login();
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /pluto/gift_list/");
        Dialog gifts = dialogWith(R.id.rv_mwx_lingqu);
        assertEquals(0, ((RecyclerView) gifts.findViewById(R.id.rv_mwx_lingqu)).getAdapter().getItemCount());
        gifts.findViewById(R.id.confirm).performClick();
        Mwx_get_gift_Activity claim = openClaim(nextStarted(main));
        assertEquals("共0件商品", text(claim, R.id.tv_goods_num));
        // Marking this month as already claimed makes the receive request be refused. The toast
        // shows, and the claim screen stays open instead of finishing.
        Backend.state.byPhone.get(PHONE).giftMonths.put(YearMonth.now().toString(), 701);
        click(claim, R.id.tv_pay_order);
        waitForRequest("POST /pluto/receive/");
        assertEquals("本月礼包已领取", toast());
        assertFalse(claim.isFinishing());
    }

    private static Mwx_get_gift_Activity openClaim(Intent i) {
        assertEquals(Mwx_get_gift_Activity.class.getName(), i.getComponent().getClassName());
        // Clears the log before launching, so the waits below match this screen's own requests and
        // not the main screen's earlier gift_list request.
        clearLog();
        Mwx_get_gift_Activity claim = launch(Mwx_get_gift_Activity.class, i);
        waitForRequest("GET /address/list/");
        waitForRequest("GET /pluto/gift_list/");
        return claim;
    }

    /** The dialog on screen holding that view, or null. */
    private static Dialog dialogWith(int id) {
        settle();
        // Dialogs that were shown but are no longer showing are skipped, so a dismissed dialog is
        // never returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }
}
