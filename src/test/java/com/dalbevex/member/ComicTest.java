/*
 * Drives CommuniqueListActivity, the comic series screen, and HuoD1_Activity, the reader, against
 * the Backend's cartoon and article data. The series tests check the header, the paged episode
 * list, the start/continue button, and where the reading place is kept: on the device for a guest,
 * on the Backend for a logged-in user. The reader tests check its content, links handled by the
 * WebView client, previous and next at the ends, back handling, and collecting. openSeries and
 * openReader clear the request log before launching and wait for the screen's requests, so each
 * assertion sees loaded data.
 */
package com.dalbevex.member;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dalbevex.member.activitys.CommuniqueListActivity;
import com.dalbevex.member.activitys.HuoD1_Activity;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.shop.GoodsDetailsActivity;
import com.dalbevex.member.activitys.shop.ShopDetailsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comic series page (details, episodes, start / continue reading) and the reader. */
public class ComicTest extends AppTest {

    @Test
    public void seriesPageShowsDetailsEpisodesAndStartsReading() {
        CommuniqueListActivity a = openSeries(1);
        assertEquals("星际少年", ((CollapsingToolbarLayout) a.findViewById(R.id.collapsingToolbarLayout)).getTitle().toString());
        assertEquals("少年们的星际冒险\n每周更新", text(a, R.id.tv_anime_jianjie));
        assertEquals("（更新至12话）", text(a, R.id.tv_anime_hua));
        assertEquals("星际少年 第12话", text(a, R.id.tv_new_name));
        ViewPager pages = a.findViewById(R.id.vp_anime_selection);
        // Twelve episodes at five per page make three pages; the first page holds 5 rows.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("第3页", pages.getAdapter().getPageTitle(2).toString());
        RecyclerView first = episodes(pages);
        assertEquals(5, first.getAdapter().getItemCount());
        assertEquals("开始阅读", text(a, R.id.tv_anime_kaishi));
        // With no reading place yet, the button offers to start, and the record points at episode
        // 1.
        assertEquals("星际少年 第1话", text(a, R.id.tv_anime_jilu));
        // ll_right opens the reading place, episode 1 (article 201); ll_anime opens the newest
        // episode, 212.
        click(a, R.id.ll_right);
        assertEquals("201", nextStarted(a).getStringExtra("activeId"));
        a.findViewById(R.id.ll_anime).performClick();
        assertEquals("212", nextStarted(a).getStringExtra("activeId"));
        // Row 3 of the first page is episode 4, article 204, and the reader also receives the
        // series id as cid.
        HomeTest.clickRow(first, 3);
        Intent i = nextStarted(a);
        assertEquals(HuoD1_Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("204", i.getStringExtra("activeId"));
        assertEquals(1, i.getIntExtra("cid", -1));
    }

    @Test
    public void guestReadingPlaceIsKeptOnTheDevice() {
        // Reading row 2 (episode 3, article 203) as a guest, then opening a new series screen,
        // makes that screen continue from article 203.
        read(openSeries(1), 2);
        CommuniqueListActivity again = openSeries(1);
        assertEquals("继续阅读", text(again, R.id.tv_anime_kaishi));
        assertEquals("星际少年 第3话", text(again, R.id.tv_anime_jilu));
        click(again, R.id.ll_right);
        assertEquals("203", nextStarted(again).getStringExtra("activeId"));
    }

    @Test
    public void userReadingPlaceComesFromTheServer() throws Exception {
        login();
        CommuniqueListActivity a = openSeries(1);
        assertEquals("开始阅读", text(a, R.id.tv_anime_kaishi));
        read(a, 4);
        // For a logged-in user, the Backend records the place per series: series 1 maps to article
        // 205 after row 4 is read.
        assertEquals(Integer.valueOf(205), Backend.state.byPhone.get(PHONE).reading.get(1));
        CommuniqueListActivity again = openSeries(1);
        assertEquals("继续阅读", text(again, R.id.tv_anime_kaishi));
        assertEquals("星际少年 第5话", text(again, R.id.tv_anime_jilu));
        click(again, R.id.ll_right);
        assertEquals("205", nextStarted(again).getStringExtra("activeId"));
        // The aId1 preference stays 0, so the user's place is not written to the device.
        assertEquals(0, again.getSharedPreferences("member_prefs", Context.MODE_PRIVATE).getInt("aId1", 0));
    }

    @Test
    public void seriesWithoutEpisodesYetOpensForGuestAndUser() throws Exception {
        // A series with only an id and a title, and no episodes.
        JsonObject c = new JsonObject();
        c.addProperty("id", 3);
        c.addProperty("title", "新番预告");
        Backend.data.getAsJsonArray("cartoons").add(c);
        assertEquals("开始阅读", text(openSeries(3), R.id.tv_anime_kaishi));
        login();
        CommuniqueListActivity a = openSeries(3);
        assertEquals("新番预告", ((CollapsingToolbarLayout) a.findViewById(R.id.collapsingToolbarLayout)).getTitle().toString());
        assertEquals("开始阅读", text(a, R.id.tv_anime_kaishi));
    }

    @Test
    public void placeReadAsGuestThenFurtherAsUserIsShownOnReturn() throws Exception {
        // The guest reads episode 3, then logs in. The screen built below has to show that guest
        // place and fetch its detail, 203.
        read(openSeries(1), 2);
        login();
        clearLog();
        // Built through a controller rather than launch, so the same activity can be paused and
        // resumed later.
        ActivityController<CommuniqueListActivity> c = Robolectric.buildActivity(CommuniqueListActivity.class, seriesIntent(1)).setup();
        CommuniqueListActivity a = c.get();
        waitForRequest("GET /active/detail/203");
        assertEquals("星际少年 第3话", text(a, R.id.tv_anime_jilu));
        read(a, 4);
        clearLog();
        // Pause and resume make the screen fetch the series detail again, which now shows episode
        // 5, the one read as the user.
        c.pause().resume();
        waitForRequest("GET /active/cartoon_detail");
        assertEquals("星际少年 第5话", text(a, R.id.tv_anime_jilu));
        click(a, R.id.ll_right);
        assertEquals("205", nextStarted(a).getStringExtra("activeId"));
    }

    @Test
    public void readerShowsContentMovesOnAndOpensLinks() {
        HuoD1_Activity r = openReader("101", -1);
        assertEquals("夏日星迷活动", text(r, R.id.tv_title));
        assertEquals("收藏(12)", text(r, R.id.tv_collection));
        WebView web = find(r.findViewById(R.id.view_main), WebView.class);
        // The page HTML is read from the last loadData call on the WebView's shadow.
        String page = shadowOf(web).getLastLoadData().data;
        assertTrue(page.contains("夏日活动报名中"));
        // Links in the app's scheme are handled by the client: a carries the shop id and b the
        // goods id for GoodsDetailsActivity, while shopid opens ShopDetailsActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xingmi://a=1&b=11");
        Intent i = nextStarted(r);
        assertEquals("11", i.getStringExtra(GoodsDetailsActivity.TYPE_INTENT_GOODS));
        assertEquals("1", i.getStringExtra(GoodsDetailsActivity.TYPE_INTENT_SHOPID));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "xingmi://shopid=1");
        assertEquals(1, nextStarted(r).getIntExtra(ShopDetailsActivity.TYPE_INTENT_ID, 0));
        // Next finishes this reader and starts one for the following article, 102. The test waits
        // until the reader is finishing before reading the started intent.
        click(r, R.id.ll_next);
        waitFor(() -> r.isFinishing());
        assertEquals("102", nextStarted(r).getStringExtra("activeId"));
    }

    @Test
    public void previousAndNextStopAtTheEnds() {
        // With cid 1 the reader walks series 1's episodes, so previous stops at 201 and next stops
        // at 212.
        HuoD1_Activity first = openReader("201", 1);
        click(first, R.id.ll_up);
        assertEquals("当前是第一篇", toast());
        click(first, R.id.ll_next);
        waitFor(() -> first.isFinishing());
        assertEquals("202", nextStarted(first).getStringExtra("activeId"));
        HuoD1_Activity last = openReader("212", 1);
        click(last, R.id.ll_next);
        assertEquals("已经是最后一篇了", toast());
        click(last, R.id.ll_up);
        waitFor(() -> last.isFinishing());
        assertEquals("211", nextStarted(last).getStringExtra("activeId"));
    }

    @Test
    public void otherKeysLeaveTheReaderOpen() {
        HuoD1_Activity r = openReader("201", 1);
        // A volume key leaves the reader open; only back finishes it.
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(r.isFinishing());
        r.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(r.isFinishing());
    }

    @Test
    public void backLeavesTheReaderWhenItsContentFailedToLoad() {
        // Every /active/detail/ request fails, so the reader has no content. Both the back arrow
        // and the back key must still finish it.
        Backend.FAIL.add("/active/detail/");
        HuoD1_Activity arrow = openReader("201", 1);
        click(arrow, R.id.img_back);
        assertTrue(arrow.isFinishing());
        HuoD1_Activity key = openReader("201", 1);
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(key.isFinishing());
    }

    @Test
    public void collectNeedsLogIn() throws Exception {
        HuoD1_Activity guest = openReader("202", 1);
        click(guest, R.id.ll_collection);
        // A guest tap opens the login screen and leaves the count at 3.
        assertEquals(MobileLoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());
        assertEquals("收藏(3)", text(guest, R.id.tv_collection));
        login();
        HuoD1_Activity user = openReader("202", 1);
        click(user, R.id.ll_collection);
        waitForRequest("POST /active/collect/");
        // After the collect request, the label shows the collected state with the count raised to
        // 4, and the Backend lists 202 for the user.
        assertEquals("已收藏 (4)", text(user, R.id.tv_collection));
        assertTrue(Backend.state.byPhone.get(PHONE).collected.contains(202));
        HuoD1_Activity again = openReader("202", 1);
        assertEquals("已收藏 (4)", text(again, R.id.tv_collection));
        click(again, R.id.ll_collection);
        // A second tap uncollects. The test waits until the Backend drops 202, and the count
        // returns to 3.
        waitFor(() -> !Backend.state.byPhone.get(PHONE).collected.contains(202));
        assertEquals("收藏 (3)", text(again, R.id.tv_collection));
    }

    private static Intent seriesIntent(int id) {
        // The title extra is empty; the title shown comes from the loaded series detail, as the
        // series 3 test shows.
        return new Intent(RuntimeEnvironment.getApplication(), CommuniqueListActivity.class)
                .putExtra("id", id).putExtra("aid", "1").putExtra("title", "");
    }

    private static CommuniqueListActivity openSeries(int id) {
        // Clearing the log first makes both waits match this screen's requests, not an earlier
        // screen's.
        clearLog();
        CommuniqueListActivity a = launch(CommuniqueListActivity.class, seriesIntent(id));
        waitForRequest("GET /active/cartoon_detail");
        waitForRequest("GET /active/list0");
        return a;
    }

    /** Opens the episode at row n of the first episode page, as a tap there does. */
    private static void read(CommuniqueListActivity a, int n) {
        HomeTest.clickRow(episodes(a.findViewById(R.id.vp_anime_selection)), n);
        Intent i = nextStarted(a);
        openReader(i);
    }

    private static HuoD1_Activity openReader(String activeId, int cid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HuoD1_Activity.class).putExtra("activeId", activeId);
        // cid is added only when it is not -1; otherwise the reader opens with no series.
        if (cid != -1) i.putExtra("cid", cid);
        return openReader(i);
    }

    private static HuoD1_Activity openReader(Intent i) {
        clearLog();
        HuoD1_Activity r = launch(HuoD1_Activity.class, i);
        waitForRequest("GET /active/detail/");
        return r;
    }

    private static RecyclerView episodes(ViewPager pages) {
        // settle first, so the pager's pages are created and laid out.
        settle();
        for (int k = 0; k < pages.getChildCount(); k++) {
            // The pager also keeps neighbouring pages as children, and the one at left 0 is the
            // page on screen. Returns null if no page has been laid out.
            if (pages.getChildAt(k).getLeft() == 0) return pages.getChildAt(k).findViewById(R.id.rv_anime_selection);
        }
        return null;
    }

}
