/*
 * Exercises the honor list and details, MyMembersActivity and the member centre by launching them
 * for a logged-in user and reading back text, progress bars, cover images and Glide requests. Most
 * tests first edit the PHONE user's score or pluto in Backend.state and then log in, so the
 * screens load those values. Helpers turn views into strings for whole-list comparisons: groups
 * flattens the honor list, bars reads the seven progress bars, covers labels the cover images and
 * shows inspects a view's Glide request. Backend.FAIL and an unknown token make requests fail, to
 * check that the member centre keeps what it showed before.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.dalbevex.member.activitys.HonorDetailsActivity;
import com.dalbevex.member.activitys.my.MemberActivity2;
import com.dalbevex.member.activitys.my.MembersActivity;
import com.dalbevex.member.activitys.my.MyHonorActivity;
import com.dalbevex.member.activitys.my.MyMembersActivity;
import com.dalbevex.member.ui.view.CoverFlowViewPager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My honors and their details, my membership and the member centre. */
public class MembershipTest extends AppTest {

    @Test
    public void myHonorsAreGroupedByCategoryAndOpenTheirDetails() throws Exception {
        login();
        Intent i = openFromMeTab(R.id.layout_rongyu);
        assertEquals(MyHonorActivity.class.getName(), i.getComponent().getClassName());
        MyHonorActivity honors = launch(MyHonorActivity.class, i);
        waitForRequest("GET /glory/list/");
        // category 1's honors come before and after category 2's in the reply; five of them need two rows
        ExpandableListView list = honors.findViewById(R.id.expand_list);
        // groups builds this string: each group name followed by the visible honor names of each
        // of its rows in brackets.
        assertEquals("[签到达人 [初次签到, 连续签到7天, 连续签到30天, 连续签到100天] [连续签到365天], 购物达人 [首次下单, 星迷卡收藏家]]",
                groups(list).toString());
        // the user owns honors 1 and 3: those in colour, the rest grey
        waitFor(() -> shows(row(list, 0, 0), R.id.iv1, "glory_1") && shows(row(list, 0, 0), R.id.iv2, "glory_2_ash")
                && shows(row(list, 0, 1), R.id.iv1, "glory_7_ash")
                && shows(row(list, 1, 0), R.id.iv1, "glory_3") && shows(row(list, 1, 0), R.id.iv2, "glory_4_ash"));

        // item_2 of the first row is the second honor of the first category, and its id 2 goes to
        // the details screen under TYPE_INTENT.
        row(list, 0, 0).findViewById(R.id.item_2).performClick();
        Intent d = nextStarted(honors);
        assertEquals(2, d.getIntExtra(HonorDetailsActivity.TYPE_INTENT, 0));
        HonorDetailsActivity details = launch(HonorDetailsActivity.class, d);
        waitForRequest("POST /glory/detail/");
        // An honor the user does not own gets a not-obtained label in time and the grey image.
        assertEquals("未获取", text(details, R.id.time));
        assertEquals("连续签到7天", text(details, R.id.name));
        assertEquals("连续签到7天", text(details, R.id.condition));
        waitFor(() -> shows(details.findViewById(android.R.id.content), R.id.image, "glory_2_ash"));
    }

    @Test
    public void ownedHonorDetailsShowTheDateAndColourImage() throws Exception {
        login();
        // honorIntent builds the intent the way the app does, here for honor 3, which the user
        // owns.
        HonorDetailsActivity details = launch(HonorDetailsActivity.class, honorIntent(3));
        waitForRequest("POST /glory/detail/");
        assertEquals("2026-06-01", text(details, R.id.time));
        assertEquals("完成第一笔订单", text(details, R.id.condition));
        waitFor(() -> shows(details.findViewById(android.R.id.content), R.id.image, "glory_3"));
    }

    @Test
    public void myMembershipShowsLevelAndOpensTheMemberCentre() throws Exception {
        // pluto 0 keeps the normal level display; with pluto 1 the screen shows MAX instead, as
        // myMembers(600, 1) checks.
        Backend.state.byPhone.get(PHONE).pluto = 0;
        login();
        MyMembersActivity my = launch(MyMembersActivity.class, openFromMeTab(R.id.layout_huiyuan));
        assertEquals("320", text(my, R.id.tv_xingValue));
        assertEquals("金星级", text(my, R.id.tv_lv));
        // 320 points is 180 short of 500, the threshold of the next level.
        assertEquals("晋级地球等级还需180星值", text(my, R.id.tv_jinjicha));

        click(my, R.id.tv_tequan);
        MembersActivity centre = launch(MembersActivity.class, nextStarted(my));
        waitFor(() -> text(centre, R.id.tv_lv_value).equals("320"));
        assertEquals("金星级", text(centre, R.id.tv_lv));
        assertTrue(text(centre, R.id.tv_tiaojian).contains("金星会员权益：购物9折起"));
        // The first bar is full at 200 and the second holds 120, which is 320 minus the first
        // level's 200; the later bars are empty.
        assertEquals("[200, 120, 0, 0, 0, 0, 0]", bars(centre));
        // The two levels reached by 320 points are drawn in colour and the other six in grey.
        assertEquals("[colour, colour, grey, grey, grey, grey, grey, grey]", covers(centre).toString());

        ((ViewPager) ((ViewGroup) centre.findViewById(R.id.cover)).getChildAt(0)).setCurrentItem(3);
        // Paging the cover to index 3 switches the level name and benefit text to that card.
        settle();
        assertEquals("火星级", text(centre, R.id.tv_lv));
        assertTrue(text(centre, R.id.tv_tiaojian).contains("火星会员权益：购物7折起"));
    }

    @Test
    public void levelAndPointsToNextFollowTheScore() throws Exception {
        // Worked cases: score 0 needs 200 for the next level, 1999 needs 1 to reach 2000, 8000 is
        // the top level with no next one, and pluto 1 replaces the value with MAX despite a score
        // of 600.
        assertEquals("0 水星级 晋级金星等级还需200星值", myMembers(0, 0));
        assertEquals("1999 火星级 晋级木星等级还需1星值", myMembers(1999, 0));
        assertEquals("8000 海王星级 恭喜到达海王星", myMembers(8000, 0));
        assertEquals("MAX 地球级 积分已达MAX冥王星级", myMembers(600, 1));
    }

    @Test
    public void memberCentreShowsItsLastGoodReplyWhenARequestFails() throws Exception {
        State.User u = Backend.state.byPhone.get(PHONE);
        u.pluto = 0;
        login();
        MembersActivity first = launch(MembersActivity.class);
        waitFor(() -> text(first, R.id.tv_lv_value).equals("320"));

        // The score is raised to 600 while the equity request fails, so the new screen must still
        // show 320 from the last good reply.
        u.score = 600;
        Backend.FAIL.add("/vip/equity/");
        // clearLog runs before the second launch so the following waitForRequest matches this
        // screen's request.
        clearLog();
        MembersActivity failed = launch(MembersActivity.class);
        waitForRequest("GET /vip/equity/");
        waitFor(() -> text(failed, R.id.tv_lv_value).equals("320"));
        assertEquals("金星级", text(failed, R.id.tv_lv));
        assertEquals("[200, 120, 0, 0, 0, 0, 0]", bars(failed));

        // With the failure removed, a fresh screen shows the new score 600 and its level.
        Backend.FAIL.clear();
        MembersActivity again = launch(MembersActivity.class);
        waitFor(() -> text(again, R.id.tv_lv_value).equals("600"));
        assertEquals("地球级", text(again, R.id.tv_lv));
    }

    @Test
    public void memberCentreKeepsItsPageUntilAGoodReply() throws Exception {
        login();
        // No login issued this token, so the equity request cannot succeed, and paging must then
        // leave the level text as it was.
        UserInfo.token = "stale";
        MembersActivity centre = launch(MembersActivity.class);
        waitForRequest("GET /vip/equity/stale");
        String shown = text(centre, R.id.tv_lv);
        ((ViewPager) ((ViewGroup) centre.findViewById(R.id.cover)).getChildAt(0)).setCurrentItem(3);
        settle();
        assertEquals(shown, text(centre, R.id.tv_lv));
    }

    @Test
    public void memberBenefitsAtTheTopScoreStartFromTheTopCard() throws Exception {
        State.User u = Backend.state.byPhone.get(PHONE);
        u.score = 8000;
        u.pluto = 0;
        login();
        MemberActivity2 m = launch(MemberActivity2.class);
        // At 8000 the user already holds the top card, so the text asks for 0 more points.
        assertEquals("再积0积分升为海王星卡", text(m, R.id.top_text2));
    }

    /** What MyMembersActivity shows for a user logged in with that score and pluto flag. */
    private static String myMembers(int score, int pluto) throws Exception {
        // The edits come before login so the app loads the new score and pluto for the screen
        // launched next.
        State.User u = Backend.state.byPhone.get(PHONE);
        u.score = score;
        u.pluto = pluto;
        login();
        MyMembersActivity my = launch(MyMembersActivity.class);
        return text(my, R.id.tv_xingValue) + " " + text(my, R.id.tv_lv) + " " + text(my, R.id.tv_jinjicha);
    }

    private static Intent honorIntent(int id) {
        // A bare host activity gives gotoHonorDetailsActivity a context; the intent it starts is
        // taken back with nextStarted and never run in that host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStackTrace.gotoHonorDetailsActivity(host, id);
        return nextStarted(host);
    }

    /** The laid-out row c of group g. */
    private static View row(ExpandableListView list, int g, int c) {
        // The packed child position becomes a flat list position, and subtracting the first
        // visible position gives the index among laid-out views: flat 3 with first visible 0 is
        // child 3.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    /** Whether Glide has finished putting the stand-in's image of that name into the image view. */
    private static boolean shows(View parent, int id, String image) throws Exception {
        // Glide keeps its request as the view's tag; a missing parent, or a tag that is not a
        // completed Request, counts as not shown yet.
        Object r = parent == null ? null : parent.findViewById(id).getTag();
        if (!(r instanceof Request) || !((Request) r).isComplete()) return false;
        // model is a private field of the request's class, read by reflection to compare the image
        // address it loaded.
        java.lang.reflect.Field model = r.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return ("https://api.shop.example/img/" + image + ".png").equals(model.get(r));
    }

    /** Each group's name, then the honor names of each of its rows. */
    private static List<String> groups(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Group and child views are built straight from the adapter, so the result does not
            // depend on which rows are laid out.
            StringBuilder sb = new StringBuilder(((TextView) a.getGroupView(g, true, null, list).findViewById(R.id.group_name)).getText());
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                // isLastChild is true only for the group's last child.
                View row = a.getChildView(g, c, c == a.getChildrenCount(g) - 1, null, list);
                List<String> names = new ArrayList<>();
                int[] items = {R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4};
                int[] texts = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4};
                for (int k = 0; k < 4; k++) {
                    // A row holds up to four honors; hidden slots are skipped, which is how a
                    // final row of one gives a single name.
                    if (row.findViewById(items[k]).getVisibility() == View.VISIBLE) {
                        names.add(((TextView) row.findViewById(texts[k])).getText().toString());
                    }
                }
                sb.append(" ").append(names);
            }
            out.add(sb.toString());
        }
        return out;
    }

    private static String bars(MembersActivity a) {
        // Seven bars, in level order, against eight covers.
        int[] ids = {R.id.progressBar_sxj, R.id.progressBar_jxj, R.id.progressBar_dqj, R.id.progressBar_hxj,
                R.id.progressBar_mxj, R.id.progressBar_txj, R.id.progressBar_twxj};
        List<Integer> p = new ArrayList<>();
        for (int id : ids) p.add(((ProgressBar) a.findViewById(id)).getProgress());
        return p.toString();
    }

    /** The eight level covers in order: grey when drawn through a colour matrix (Robolectric records how a bitmap was drawn). */
    private static List<String> covers(MembersActivity a) throws Exception {
        // views is private in CoverFlowViewPager and read by reflection; every entry must be an
        // ImageView holding a BitmapDrawable, or the casts throw.
        java.lang.reflect.Field f = CoverFlowViewPager.class.getDeclaredField("views");
        f.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object v : (List<?>) f.get(a.findViewById(R.id.cover))) {
            Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
            out.add(shadowOf(b).getDescription().contains("ColorMatrixColorFilter") ? "grey" : "colour");
        }
        return out;
    }
}
