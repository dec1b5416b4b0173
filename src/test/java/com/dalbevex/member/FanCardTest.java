/*
 * Covers the fan card screens: the member tab's all-cards and my-cards lists, the same lists in
 * XingmiActivity, card details with the purchase button, and the star-shop tab's two shop pages.
 * The tests work through the views on screen and read each row by calling the adapter's getView
 * into a throwaway view, so they don't depend on layout passes. Backend stands in for the server:
 * its state is changed before login to set up a case, and its FAIL list drives the error paths.
 * Each Intent an action starts is taken with nextStarted and checked for its target class and id
 * extras.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.my.MemberCardActivity;
import com.dalbevex.member.activitys.my.XingmiActivity;
import com.dalbevex.member.activitys.shop.GoPayActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.utils.ActivityStackTrace;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Member tab and Xingmi, card details, star-shop tab. */
public class FanCardTest extends AppTest {

    @Test
    public void memberTabListsAllCardsAndMineAndOpensACard() throws Exception {
        MainActivity main = memberTab();
        View v = main.mMemberFragment.getView();
        ListView all = v.findViewById(R.id.list), mine = v.findViewById(R.id.list_my);
        // Each row renders as "name price". The all list holds both cards, and the mine list holds
        // only card 1, which the logged-in user owns.
        assertEquals("[星际旗舰店星迷卡 ¥99.00, 机器人体验店星迷卡 ¥59.00]", rows(all).toString());
        assertEquals("[星际旗舰店星迷卡 ¥99.00]", rows(mine).toString());

        ((TabLayout) v.findViewById(R.id.table)).getTabAt(1).select();
        settle();
        // Choosing tab 1 swaps which list is shown; both lists stay loaded and only their
        // visibility changes.
        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        clickRow(mine, 0);
        Intent i = nextStarted(main);
        assertEquals(MemberCardActivity.class.getName(), i.getComponent().getClassName());
        // The one card in mine has id 1, and that id travels in TYPE_INTENT.
        assertEquals(1, i.getIntExtra(MemberCardActivity.TYPE_INTENT, 0));

        // the same lists from the me tab's card row
        main.navigation.setSelectedItemId(R.id.action_5);
        settle();
        main.mUserFragment.getView().findViewById(R.id.layout_card).performClick();
        // XingmiActivity is launched from the very Intent the me tab's card row started, so it
        // loads the same two lists as the member tab.
        XingmiActivity x = launch(XingmiActivity.class, nextStarted(main));
        waitFor(() -> ((ListView) x.findViewById(R.id.list_my)).getAdapter().getCount() == 1
                && ((ListView) x.findViewById(R.id.list)).getAdapter().getCount() == 2);
        clickRow(x.findViewById(R.id.list), 1);
        // Row 1 of the all list is the second card, so the details screen gets id 2.
        assertEquals(2, nextStarted(x).getIntExtra(MemberCardActivity.TYPE_INTENT, 0));
    }

    @Test
    public void myCardsEmptyGoesToShopAndGuestIsSentToLogin() throws Exception {
        MainActivity guest = launch(MainActivity.class);
        guest.navigation.setSelectedItemId(R.id.action_2);
        // A guest choosing the member tab is sent to the login screen, and the member fragment is
        // never given a view.
        assertEquals(MobileLoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        assertTrue(guest.mMemberFragment.getView() == null);

        // The user's cards are cleared in the backend before login, so the mine list comes back
        // empty.
        Backend.state.byPhone.get(PHONE).cards.clear();
        login();
        MainActivity main = launch(MainActivity.class);
        main.navigation.setSelectedItemId(R.id.action_2);
        waitForRequest("GET /fandom_card/list/");
        View v = main.mMemberFragment.getView();
        // The empty layout stays hidden on the all tab even though mine is empty; it shows only
        // once tab 1 is chosen.
        assertEquals(View.GONE, v.findViewById(R.id.empty_layout).getVisibility());
        ((TabLayout) v.findViewById(R.id.table)).getTabAt(1).select();
        settle();
        assertEquals(View.VISIBLE, v.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(0, ((ListView) v.findViewById(R.id.list_my)).getAdapter().getCount());
        v.findViewById(R.id.go_shop).performClick();
        settle();
        // go_shop switches the bottom navigation to action_4, which shows the shop fragment and
        // hides the member fragment.
        assertEquals(R.id.action_4, main.navigation.getSelectedItemId());
        assertTrue(main.mShopFragment.isVisible());
        assertTrue(main.mMemberFragment.isHidden());
    }

    @Test
    public void aFailedPullToRefreshStopsTheSpinner() throws Exception {
        MainActivity main = memberTab();
        XingmiActivity x = launch(XingmiActivity.class);
        waitFor(() -> ((ListView) x.findViewById(R.id.list_my)).getAdapter().getCount() == 1
                && ((ListView) x.findViewById(R.id.list)).getAdapter().getCount() == 2);
        // "/fandom_card/" is added to Backend.FAIL before any pull, so every refresh below ends on
        // the failure path.
        Backend.FAIL.add("/fandom_card/");
        List<PullRefreshLayout> pulled = new ArrayList<>();
        // Four refresh layouts in all: the plain and my-card layouts in both the member fragment
        // and the Xingmi screen.
        for (View v : new View[]{main.mMemberFragment.getView(), x.findViewById(android.R.id.content)}) {
            for (int id : new int[]{R.id.swipeRefreshLayout, R.id.swipeRefreshLayout_my}) {
                PullRefreshLayout p = v.findViewById(id);
                drag(p, 10, 1);
                // The layout must report refreshing right after the drag; otherwise the final wait
                // would pass without a refresh ever having started.
                assertTrue(p.isRefreshing());
                pulled.add(p);
            }
        }
        // Passes only when every one of the four spinners has stopped after its failed request.
        waitFor(() -> pulled.stream().noneMatch(PullRefreshLayout::isRefreshing));
    }

    @Test
    public void cardDetailsShowCouponsAndBuyOpensPayScreen() throws Exception {
        login();
        MemberCardActivity card = launch(MemberCardActivity.class, cardIntent(1));
        waitForRequest("POST /fandom_card/detail/1");
        assertEquals("星际旗舰店星迷卡", text(card, R.id.tv_title));
        assertEquals("¥99.00元立即抢购", text(card, R.id.but));
        ListView list = card.findViewById(R.id.list);
        List<String> coupons = new ArrayList<>();
        // Starts at the header count because the list's adapter also counts its header rows; only
        // coupon rows are read, as "name price".
        for (int p = list.getHeaderViewsCount(); p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            coupons.add(((TextView) row.findViewById(R.id.text_r)).getText() + " " + ((TextView) row.findViewById(R.id.price)).getText());
        }
        assertEquals("[满100减10 10, 9折券 9折]", coupons.toString());

        click(card, R.id.but);
        Intent pay = nextStarted(card);
        assertEquals(GoPayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen gets the card id as the String "1" and 10 in TYPE_INTENT_TYPE.
        assertEquals("1", pay.getStringExtra(GoPayActivity.TYPE_INTENT_ID));
        assertEquals(10, pay.getIntExtra(GoPayActivity.TYPE_INTENT_TYPE, 0));
    }

    @Test
    public void guestBuyingACardIsSentToLogin() {
        MemberCardActivity card = launch(MemberCardActivity.class, cardIntent(2));
        waitForRequest("POST /fandom_card/detail/2");
        assertEquals("¥59.00元立即抢购", text(card, R.id.but));
        click(card, R.id.but);
        // With no login, the buy button opens the login screen and not the pay screen.
        assertEquals(MobileLoginActivity.class.getName(), nextStarted(card).getComponent().getClassName());
    }

    @Test
    public void starShopTabListsStarAndAnimeShops() {
        MainActivity main = launch(MainActivity.class);
        main.navigation.setSelectedItemId(R.id.action_3);
        // Two filtrate requests are expected, one for each pager page (star and anime).
        waitFor(() -> count("GET /shop/filtrate/") == 2);
        settle();
        ListView star = page(main, 0), anime = page(main, 1);
        // Each entry reads "name [tags] buy" when the purchase-card button shows, or "name [tags]
        // -" when it doesn't.
        assertEquals("[星际旗舰店 [明星, 周边] buy, 星迷线上商城 [线上] -]", shops(star).toString());
        assertEquals("[机器人体验店 [动漫, 机器人] buy, 动漫周边店 [动漫] -]", shops(anime).toString());

        clickRow(anime, 0);
        Intent shop = nextStarted(main);
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));
        // The buy-card button on the first star shop opens the details of card 1, not the shop.
        star.getAdapter().getView(0, null, star).findViewById(R.id.tv_purchase_card).performClick();
        Intent card = nextStarted(main);
        assertEquals(MemberCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra(MemberCardActivity.TYPE_INTENT, 0));
    }

    @Test
    public void starShopFailureIsShownAndEndsTheRefresh() {
        Backend.FAIL.add("/shop/filtrate/");
        MainActivity main = launch(MainActivity.class);
        main.navigation.setSelectedItemId(R.id.action_3);
        waitFor(() -> count("GET /shop/filtrate/") == 2);
        settle();
        // The failed filtrate requests show this toast.
        assertEquals("网络不稳定！", toast());
        ListView star = page(main, 0);
        // tv_loading sits next to the list's PullRefreshLayout in the same parent, and it must be
        // hidden after the failure.
        assertEquals(View.GONE, ((View) star.getParent().getParent()).findViewById(R.id.tv_loading).getVisibility());
        PullRefreshLayout layout = (PullRefreshLayout) star.getParent();
        drag(layout, 10, 1);
        // The drag fires a third filtrate request; it fails too, and the spinner must still stop.
        waitFor(() -> count("GET /shop/filtrate/") == 3);
        settle();
        assertFalse(layout.isRefreshing());
    }

    /** Logs in and opens the member tab once both card lists were asked for. */
    private static MainActivity memberTab() throws Exception {
        login();
        MainActivity main = launch(MainActivity.class);
        main.navigation.setSelectedItemId(R.id.action_2);
        waitForRequest("GET /fandom_card/list/");
        waitForRequest("GET /fandom_card/index/");
        return main;
    }

    /** The card details Intent the app's own ActivityStackTrace builds. */
    private static Intent cardIntent(int id) {
        // A bare host activity lets the app's own ActivityStackTrace build and start the Intent,
        // which is then taken back unlaunched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStackTrace.gotoMemberCardDetailsActivity(host, id);
        return nextStarted(host);
    }

    private static ListView page(MainActivity main, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page
        // fragment, so this finds the fragment the pager attached at that position.
        Fragment f = main.mHonorFragment.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager_start + ":" + position);
        return f.getView().findViewById(R.id.listview);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            out.add(((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.price)).getText());
        }
        return out;
    }

    /** Each shop row: name, its tags and whether the buy-card button shows. */
    private static List<String> shops(ListView list) {
        List<String> out = new ArrayList<>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            RecyclerView tags = row.findViewById(R.id.gd_view);
            List<String> names = new ArrayList<>();
            RecyclerView.Adapter a = tags.getAdapter();
            for (int t = 0; t < a.getItemCount(); t++) {
                // Each tag gets a new holder of view type 0 and is bound at index t, so the label
                // is read without the RecyclerView laying anything out.
                RecyclerView.ViewHolder h = a.createViewHolder(tags, 0);
                a.bindViewHolder(h, t);
                names.add(((TextView) h.itemView.findViewById(R.id.tv_label)).getText().toString());
            }
            boolean buy = row.findViewById(R.id.tv_purchase_card).getVisibility() == View.VISIBLE;
            out.add(((TextView) row.findViewById(R.id.name)).getText() + " " + names + (buy ? " buy" : " -"));
        }
        return out;
    }

    private static void clickRow(ListView list, int position) {
        ListAdapter a = list.getAdapter();
        // Passes the adapter's real item id, so click listeners that read the id see the same
        // value a user's tap gives them.
        list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
        settle();
    }
}
