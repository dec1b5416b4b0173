/*
 * Covers the home screen and its activity-category pager under Robolectric, with Backend standing
 * in for the server and its FAIL list forcing errors. Items are opened by scrolling a RecyclerView
 * row into view and clicking its holder, or by paging the banner's inner ViewPager and clicking
 * the page on screen. Load-more is driven by pullUp and followed through the request count for
 * "/active/list0". page finds each category fragment by FragmentPagerAdapter's tag.
 */
package com.dalbevex.member;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.member.activitys.CommuniqueListActivity;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.activitys.shop.GoodsDetailsActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.dalbevex.member.pulllayout.ClassicHoldLoadView;
import com.youth.banner.Banner;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import org.junit.Test;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (banner, recommended shops and goods, pull to refresh) and activity categories with load-more. */
public class HomeTest extends AppTest {

    @Test
    public void homeShowsBannerShopsAndGoodsAndOpensThem() {
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /index");
        RecyclerView shops = main.findViewById(R.id.rv_home_new_honor);
        RecyclerView goods = main.findViewById(R.id.rv_home_new_recommended);
        assertEquals(4, shops.getAdapter().getItemCount());
        assertEquals(3, goods.getAdapter().getItemCount());
        Banner banner = main.findViewById(R.id.home_new_banner);
        // The banner's first child is its ViewPager, and its adapter has one page for each of the
        // 3 banner items.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());

        clickRow(shops, 1);
        // Shop row 1 opens shop id 2, and goods row 2 opens goods id "21".
        assertEquals(2, nextStarted(main).getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));
        clickRow(goods, 2);
        assertEquals("21", nextStarted(main).getStringExtra(GoodsDetailsActivity.TYPE_INTENT_GOODS));
        clickBanner(banner, 0);
        assertEquals(1, nextStarted(main).getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));
        clickBanner(banner, 1);
        Intent i = nextStarted(main);
        assertEquals(HuoD1_Activity.class.getName(), i.getComponent().getClassName());
        // Banner 1 opens an activity, passing activeId "101" and banner 0; banners 0 and 2 open a
        // shop and a goods item instead.
        assertEquals("101", i.getStringExtra("activeId"));
        assertEquals(0, i.getIntExtra("banner", -1));
        clickBanner(banner, 2);
        assertEquals("12", nextStarted(main).getStringExtra(GoodsDetailsActivity.TYPE_INTENT_GOODS));

        drag(main.findViewById(R.id.swipeRefreshLayout), 10, 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The pull-to-refresh drag, plus 1500 ms of looper time, sends a second /index request.
        waitFor(() -> count("GET /index") == 2);
    }

    @Test
    public void categoryTabsOpenComicSeriesAndActivities() {
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /active/list_cartoon_attr");
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("星活动", tabs.getTabAt(1).getText().toString());
        RecyclerView comics = page(main, 0);
        assertEquals(2, comics.getAdapter().getItemCount());
        clickRow(comics, 1);
        Intent i = nextStarted(main);
        assertEquals(CommuniqueListActivity.class.getName(), i.getComponent().getClassName());
        // Comic row 1 passes id 2 and aid "1" to CommuniqueListActivity.
        assertEquals(2, i.getIntExtra("id", -1));
        assertEquals("1", i.getStringExtra("aid"));

        tabs.getTabAt(1).select();
        waitForRequest("GET /active/list0");
        RecyclerView list = page(main, 1);
        // The first activity page holds 5 rows.
        assertEquals(5, list.getAdapter().getItemCount());
        clickRow(list, 1);
        i = nextStarted(main);
        assertEquals(HuoD1_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("102", i.getStringExtra("activeId"));
    }

    @Test
    public void loadMoreAddsPagesUntilAnEmptyOne() {
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /active/list_active_attr");
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        waitForRequest("GET /active/list0");
        RecyclerView list = page(main, 1);
        // Rows after each pull: 5 becomes 10, then 12, and the third pull gets an empty page, so
        // 12 stays. The request count is n + 2 because the first load counts as one request.
        int[] rows = {10, 12, 12};
        for (int n = 0; n < rows.length; n++) {
            int requests = n + 2;
            pullUp(list);
            waitFor(() -> count("GET /active/list0") == requests);
            settle();
            assertEquals(rows[n], list.getAdapter().getItemCount());
            // A first visible position above 0 shows the list kept its scroll position and did not
            // jump back to the top after adding rows.
            assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        }
        PullRefreshLayout layout = (PullRefreshLayout) list.getParent();
        TextView footer = null;
        // The load footer is the layout's ClassicHoldLoadView child; it is read as a TextView for
        // its end-of-list text.
        for (int k = 0; k < layout.getChildCount(); k++) {
            if (layout.getChildAt(k) instanceof ClassicHoldLoadView) footer = (TextView) layout.getChildAt(k);
        }
        assertEquals("没有更多了", footer.getText().toString());
    }

    @Test
    public void failedLoadsAreAskedForAgain() {
        Backend.FAIL.add("/active/list_cartoon_attr");
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /active/list_cartoon_attr");
        // The failed cartoon-attr request shows this toast.
        assertEquals("无网络服务！", toast());
        Backend.FAIL.clear();
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        waitForRequest("GET /active/list0");
        RecyclerView list = page(main, 1);
        // a failed page is asked for again by the next pull
        Backend.FAIL.add("/active/list0");
        pullUp(list);
        waitFor(() -> count("GET /active/list0") == 2);
        settle();
        Backend.FAIL.clear();
        pullUp(list);
        waitFor(() -> count("GET /active/list0") == 3);
        settle();
        // The failed pull added nothing, and the retry loads the next page: 5 + 5 = 10 rows.
        assertEquals(10, list.getAdapter().getItemCount());

        tabs.getTabAt(0).select();
        // Going back to tab 0 sends a second cartoon-attr request, because the first one failed.
        waitFor(() -> count("GET /active/list_cartoon_attr") == 2);
        settle();
        assertEquals(2, page(main, 0).getAdapter().getItemCount());
    }

    private static RecyclerView page(MainActivity main, int position) {
        settle();
        return main.mHomeFragment_new.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView().findViewById(R.id.recyclerView);
    }
    /** Scrolls the list to its end and drags it up past the load trigger, as a user asks for more. */
    private static void pullUp(RecyclerView list) {
        // Moves the list to its last row first, so the drag that follows counts as a pull at the
        // end of the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        View layout = (View) list.getParent();
        // The drag starts 10 px above the layout's bottom with a negative step, which pulls
        // upward.
        drag(layout, layout.getHeight() - 10, -1);
        // One second of looper time lets the load trigger fire and its request go out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void clickRow(RecyclerView rv, int pos) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled into view and settled first.
        rv.scrollToPosition(pos);
        settle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        settle();
    }

    /** Shows the banner's image at pos and taps it. */
    private static void clickBanner(Banner banner, int pos) {
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Jumps straight to the page without a smooth scroll, so the pager's scroll position is
        // final after settle.
        pager.setCurrentItem(pos, false);
        settle();
        for (int k = 0; k < pager.getChildCount(); k++) {
            // The pager keeps neighbouring pages as children too; the one whose left edge equals
            // scrollX is the page on screen, and only that one is tapped.
            if (pager.getChildAt(k).getLeft() == pager.getScrollX()) pager.getChildAt(k).performClick();
        }
        settle();
    }
}
