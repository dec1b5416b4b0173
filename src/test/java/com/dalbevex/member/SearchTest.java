/*
 * Opens search from the home tab and checks the hot and recent keyword lists from pre_search and
 * the results from search_shop_goods. It also checks how the keyword panel, the results list and
 * the no-data view swap visibility. openFromHome clears the request log before launching, and
 * search() clears it before each query, so each waitForRequest matches the request just made. Each
 * result row holds a nested goods list, which goodsOfRow counts.
 */
package com.dalbevex.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.dalbevex.member.activitys.SearchActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;

import org.junit.Test;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search from the home tab: hot and recent keywords, results, clearing the recent list, the no-result view. */
public class SearchTest extends AppTest {

    @Test
    public void searchFromHomeWithHotAndRecentKeywords() throws Exception {
        login();
        SearchActivity s = openFromHome();
        RecyclerView hot = s.findViewById(R.id.rv_zuijin2);
        // A fresh user has three hot keywords and no recent ones.
        assertEquals(3, hot.getAdapter().getItemCount());
        assertEquals(0, s.<RecyclerView>findViewById(R.id.rv_zuijin1).getAdapter().getItemCount());
        // Tapping the second hot keyword runs its search. Results replace the keyword panel, and
        // the search button turns into cancel.
        HomeTest.clickRow(hot, 1);
        waitForRequest("GET /shop/search_shop_goods");
        RecyclerView results = s.findViewById(R.id.rv_search);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.llayout_search).getVisibility());
        assertEquals("取消", text(s, R.id.tv_search));
        assertEquals(1, results.getAdapter().getItemCount());
        HomeTest.clickRow(results, 0);
        // The single result row opens shop details for shop 1.
        assertEquals(1, nextStarted(s).getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));

        // The keyword just searched is now stored as recent. Reopening search shows it, and the
        // remove icon clears it on the server and in the list.
        SearchActivity again = openFromHome();
        RecyclerView recent = again.findViewById(R.id.rv_zuijin1);
        assertEquals(1, recent.getAdapter().getItemCount());
        click(again, R.id.img_remove);
        waitForRequest("PUT /shop/clear_keywords/");
        waitFor(() -> recent.getAdapter().getItemCount() == 0);
        assertTrue(Backend.state.byPhone.get(PHONE).keywords.isEmpty());
    }

    @Test
    public void clearedRecentKeywordsLeaveTheScreenWhenTheReloadHasNoList() throws Exception {
        login();
        // A recent keyword is added straight into the backend user record.
        Backend.state.byPhone.get(PHONE).keywords.add("应援棒");
        SearchActivity s = openFromHome();
        RecyclerView recent = s.findViewById(R.id.rv_zuijin1);
        assertEquals(1, recent.getChildCount());
        // With every backend token dropped, the reload after remove gets no keyword list back, and
        // the recent rows must still go away.
        Backend.state.tokens.clear();
        click(s, R.id.img_remove);
        waitForRequest("GET /shop/pre_search/");
        assertEquals(0, recent.getChildCount());
    }

    @Test
    public void noResultViewIsHiddenAgainBySearchWithResults() {
        // This test does not log in, so search is used as a guest.
        SearchActivity s = openFromHome();
        search(s, "火星");
        // A keyword with no match shows the no-data view. Cancel then hides it and brings the
        // keyword panel back.
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_nodata).getVisibility());
        click(s, R.id.tv_search);
        assertEquals(View.GONE, s.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.llayout_search).getVisibility());
        search(s, "火星");
        // A search with results that follows a search without them must hide the no-data view
        // again.
        search(s, "应援棒");
        assertEquals(View.GONE, s.findViewById(R.id.ll_nodata).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.rv_search).getVisibility());
    }

    @Test
    public void resultsAreShopsMatchedByNameOrByTheirMatchingGoods() {
        SearchActivity s = openFromHome();
        // "星" matches two shops and "机器人" matches one, and each shop row lists the single goods
        // item that matched.
        search(s, "星");
        RecyclerView results = s.findViewById(R.id.rv_search);
        assertEquals(2, results.getAdapter().getItemCount());
        assertEquals(1, goodsOfRow(results, 0));
        assertEquals(1, goodsOfRow(results, 1));
        search(s, "机器人");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(1, goodsOfRow(results, 0));
    }

    private static int goodsOfRow(RecyclerView results, int row) {
        // settle lays out the rows. Without it the view holder may be null, and this line throws.
        settle();
        return ((RecyclerView) results.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_search_goods))
                .getAdapter().getItemCount();
    }

    private static SearchActivity openFromHome() {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.img_home_sousou);
        Intent i = nextStarted(main);
        // Clearing the log after the main screen's requests means the wait below sees only the
        // search screen's own pre_search.
        clearLog();
        SearchActivity s = launch(SearchActivity.class, i);
        waitForRequest("GET /shop/pre_search/");
        return s;
    }

    /** Types the keyword into the search box and submits it. */
    private static void search(SearchActivity s, String keyword) {
        clearLog();
        ((SearchView) s.findViewById(R.id.et_search)).setQuery(keyword, true);
        // setQuery with submit true is what sends the search request being waited for here.
        waitForRequest("GET /shop/search_shop_goods");
    }
}
