/*
 * Tests the message screen reached from the me tab: its two tabs list system and welfare notices,
 * each with an unread badge, and tapping a row must mark the notice read in Backend.state and
 * start the screen it points to. fromMeTab logs in and builds InfoActivity from the intent the me
 * tab started, keeping the controller so a test can pause and resume it to reload the lists. tap
 * lays out the RecyclerView so its view holders exist, clicks a row and returns the first started
 * intent that names a component.
 */
package com.dalbevex.member;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.activitys.InfoActivity;
import com.dalbevex.member.activitys.my.AboutActivity;
import com.dalbevex.member.activitys.my.MyCouponActivity;
import com.dalbevex.member.activitys.my.MyMembersActivity;
import com.dalbevex.member.activitys.shop.GoodsDetailsActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.ui.view.BadgeTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeSet;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** Messages: system and welfare notices with unread badges; a tap marks read and opens its target. */
public class MessageTest extends AppTest {

    @Test
    public void noticesMarkReadAndOpenTheirTargets() throws Exception {
        InfoActivity info = fromMeTab().get();
        // The screen starts with 4 unread system and 2 unread welfare notices, and the system list
        // holds four rows.
        waitFor(() -> "4 2".equals(badge(info, 0) + " " + badge(info, 1)) && rows(info, R.id.rv_system) == 4);

        Intent about = tap(info, R.id.rv_system, 0);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The second notice passes its shop id 1 as an int extra; the third passes goods and shop
        // ids as strings.
        assertEquals(1, tap(info, R.id.rv_system, 1).getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));
        Intent goods = tap(info, R.id.rv_system, 2);
        assertEquals("12 1", goods.getStringExtra(GoodsDetailsActivity.TYPE_INTENT_GOODS) + " "
                + goods.getStringExtra(GoodsDetailsActivity.TYPE_INTENT_SHOPID));
        Intent active = tap(info, R.id.rv_system, 3);
        assertEquals(HuoD1_Activity.class.getName() + " 101", active.getComponent().getClassName() + " " + active.getStringExtra("activeId"));
        // Once all four system notices are tapped, the system badge is gone rather than showing 0.
        assertEquals("", badge(info, 0));

        ((TabLayout) info.findViewById(R.id.info_tablayout)).getTabAt(1).select();
        settle();
        assertEquals(MyMembersActivity.class.getName(), tap(info, R.id.rv_welfare, 0).getComponent().getClassName());
        assertEquals(MyCouponActivity.class.getName(), tap(info, R.id.rv_welfare, 1).getComponent().getClassName());
        assertEquals("", badge(info, 1));
        // All six notices, four system and two welfare, end up in the user's read set.
        waitFor(() -> read().size() == 6);
    }

    /** The badges are the server's unread counts, so a reopened screen counts only what is still unread. */
    @Test
    public void unreadCountsFollowTheReadMarks() throws Exception {
        ActivityController<InfoActivity> c = fromMeTab();
        InfoActivity info = c.get();
        waitFor(() -> rows(info, R.id.rv_system) == 4 && "4".equals(badge(info, 0)));
        tap(info, R.id.rv_system, 2);
        // Waiting for notice 3 in the read set ensures the mark reached the Backend before the
        // screen reloads.
        waitFor(() -> read().contains(3));
        c.pause().resume();
        waitForRequest("GET /notice/list/");
        settle();
        tap(info, R.id.rv_system, 2);
        // Tapping the already-read notice after the reload leaves 3, that is 4 minus the one read.
        assertEquals("3", badge(info, 0));

        InfoActivity again = launch(InfoActivity.class);
        // A new screen takes its counts from the Backend, so it shows 3 and 2.
        waitFor(() -> "3 2".equals(badge(again, 0) + " " + badge(again, 1)));
    }

    /** Tapping the same notice again does not lower the welfare badge again. */
    @Test
    public void welfareNoticeLowersTheBadgeOnce() throws Exception {
        ActivityController<InfoActivity> c = fromMeTab();
        InfoActivity info = c.get();
        waitFor(() -> "2".equals(badge(info, 1)) && rows(info, R.id.rv_welfare) == 2);
        tap(info, R.id.rv_welfare, 0);
        c.pause().resume();
        settle();
        tap(info, R.id.rv_welfare, 0);
        // After the second tap of the same welfare row the badge stays at 1 instead of dropping to
        // 0.
        assertEquals("1", badge(info, 1));
    }

    private ActivityController<InfoActivity> fromMeTab() throws Exception {
        login();
        ActivityController<InfoActivity> c = Robolectric.buildActivity(InfoActivity.class, openFromMeTab(R.id.layout_xiaoxi)).setup();
        settle();
        return c;
    }

    private static TreeSet<Integer> read() {
        synchronized (Backend.class) {
            // Copied into a TreeSet under the Backend class lock, giving a sorted snapshot that
            // later Backend changes cannot alter.
            return new TreeSet<>(Backend.state.byPhone.get(PHONE).readNotices);
        }
    }

    private static int rows(InfoActivity info, int list) {
        RecyclerView rv = info.findViewById(list);
        // A list with no adapter yet counts as 0 rows, so a wait on rows can start before the data
        // arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Taps a notice row and returns the screen it opened (permission requests skipped). */
    private static Intent tap(InfoActivity info, int list, int row) {
        RecyclerView rv = info.findViewById(list);
        // Measuring and laying out at 480 by 1600 pixels creates the row views; without it
        // findViewHolderForAdapterPosition can return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        settle();
        Intent i = nextStarted(info);
        while (i != null && i.getComponent() == null) i = nextStarted(info);
        return i;
    }

    /** The badge text on a tab ("" when there is no badge). */
    private static String badge(InfoActivity info, int tab) {
        // Each tab's badge sits in its custom view; a tab without a BadgeTextView reads as "".
        View v = ((TabLayout) info.findViewById(R.id.info_tablayout)).getTabAt(tab).getCustomView();
        BadgeTextView b = find(v, BadgeTextView.class);
        return b == null ? "" : b.getText().toString();
    }

}
