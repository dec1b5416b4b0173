/*
 * Checks the coupon screen's three pages by turning each page's adapter rows into one string and
 * waiting until the strings match. The helpers page, list, row and rows all go through the
 * ViewPager's adapter to the MyCouponFragment at index i. A page counts as loaded only once that
 * fragment has a view and an adapter. One test follows a tap on an unused coupon into its shop and
 * checks that a tap on page 1 opens no screen. The other starts the activity late, so the list
 * replies arrive before any page has a view.
 */
package com.dalbevex.member;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.activitys.my.MyCouponActivity;
import com.dalbevex.member.activitys.my.adapter.MyOrderFragmentPagerAdapter;
import com.dalbevex.member.activitys.my.fragments.MyCouponFragment;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** My coupons: unused / used / expired; a usable one opens its shop. */
public class CouponTest extends AppTest {

    @Test
    public void couponsByStatusAndUsableOneOpensItsShop() throws Exception {
        login();
        // The activity is started from the Intent that the me tab's coupon row sends, so it gets
        // the same extras a user's tap would give it.
        MyCouponActivity a = launch(MyCouponActivity.class, openFromMeTab(R.id.layout_youhui));
        // Page 0 lists unused coupons with their goods name, and pages 1 and 2 show their
        // img_shixiao stamp as " used". The trailing "|" tells a loaded page apart from the ""
        // that rows returns for a page that is not built yet.
        waitFor(() -> rows(a, 0).equals("满100减10 星光应援棒|") && rows(a, 1).equals("满200减30 used|")
                && rows(a, 2).equals("满50减5 used|"));

        ListView unused = list(a, 0);
        unused.performItemClick(row(a, 0, 0), 0, 0);
        Intent shop = nextStarted(a);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        // The unused coupon in row 0 must open ShopDetailsActivity with shop id 1 in
        // TYPE_INTENT_ID.
        assertEquals(1, shop.getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));
        list(a, 1).performItemClick(row(a, 1, 0), 0, 0);
        // Drains every Intent started after the page 1 tap and fails on any that names a
        // component, so a used coupon opens no screen.
        for (Intent i = nextStarted(a); i != null; i = nextStarted(a)) assertNull(i.getComponent());
    }

    /** Replies to the lists asked for before the pages have views still fill the tabs. */
    @Test
    public void pagesLoadOnceTheyHaveViews() throws Exception {
        login();
        // Only onCreate runs here, so the pages' requests go out while their fragments have no
        // views; settling for 1500 ms lets the replies come back first.
        ActivityController<MyCouponActivity> c = Robolectric.buildActivity(MyCouponActivity.class).create();
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) settle();
        MyCouponActivity a = c.start().resume().visible().get();
        waitFor(() -> rows(a, 0).startsWith("满100减10") && rows(a, 2).startsWith("满50减5"));
    }

    private static MyCouponFragment page(MyCouponActivity a, int i) {
        ViewPager vp = a.findViewById(R.id.view_pager);
        return (MyCouponFragment) ((MyOrderFragmentPagerAdapter) vp.getAdapter()).getItem(i);
    }

    private static ListView list(MyCouponActivity a, int i) {
        return page(a, i).getView().findViewById(R.id.listview);
    }

    private static View row(MyCouponActivity a, int i, int r) {
        // A null convertView makes the adapter build a new row, so the row shows the adapter's
        // current data and not a reused view.
        return page(a, i).mMemberCardReelListAdapter.getView(r, null, list(a, i));
    }

    /** A page's rows as "name [goods|used]", joined; empty while the page has no view. */
    private static String rows(MyCouponActivity a, int i) {
        // Returns "" instead of throwing, so the waitFor condition can keep polling until the page
        // and its adapter exist.
        if (page(a, i).getView() == null || page(a, i).mMemberCardReelListAdapter == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < page(a, i).mMemberCardReelListAdapter.getCount(); r++) {
            View v = row(a, i, r);
            sb.append(r == 0 ? "" : " ").append(((TextView) v.findViewById(R.id.text_r)).getText());
            if (v.findViewById(R.id.img_shixiao).getVisibility() == View.VISIBLE) sb.append(" used");
        }
        return sb.append("|").toString();
    }
}
