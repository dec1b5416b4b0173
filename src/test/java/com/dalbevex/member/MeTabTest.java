/*
 * Checks the me tab of MainActivity for a logged-in user and for a guest, and the screens it
 * opens, by pressing its views and inspecting the Intent each press starts. openMeTab stores the
 * activity and its user fragment in fields that view, text and tap read, so it must run first in
 * every test that uses them. tap drains earlier started intents so the one it returns belongs to
 * its own press. Sign-in and feedback are checked against request counts and records in
 * Backend.state, and the forced-update test traps System.exit through a temporary SecurityManager.
 */
package com.dalbevex.member;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.my.AboutActivity;
import com.dalbevex.member.activitys.my.InfoActivity;
import com.dalbevex.member.activitys.my.TicklingActivity;
import com.dalbevex.member.fragments.UserFragment_new;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: its header, the guest state, daily sign-in, feedback and About. */
public class MeTabTest extends AppTest {

    /**
     * Both fields are set by openMeTab; view and tap fail until it has run.
     */
    private MainActivity main;
    private UserFragment_new me;

    @Test
    public void headerShowsTheUser() throws Exception {
        login();
        openMeTab();
        assertEquals("星迷小明", text(R.id.tv_name));
        assertEquals("金星级", text(R.id.tv_lv));
        assertEquals(View.GONE, view(R.id.tv_no_login).getVisibility());
        // The head image opens the user's profile screen, checked by the class name in the started
        // intent.
        assertEquals(InfoActivity.class.getName(), tap(R.id.img_head).getComponent().getClassName());
    }

    @Test
    public void guestIsSentToLogIn() throws Exception {
        openMeTab();
        assertEquals(View.VISIBLE, view(R.id.tv_no_login).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_name).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_lv).getVisibility());
        // Each of these entries must send a guest to MobileLoginActivity instead of its own
        // screen.
        for (int id : new int[]{R.id.img_qiandao, R.id.img_head, R.id.layout_huiyuan, R.id.layout_card}) {
            assertEquals(MobileLoginActivity.class.getName(), tap(id).getComponent().getClassName());
        }
        settle();
        // Zero sign-in requests after settling prove the guest tap on img_qiandao did not try to
        // sign in.
        assertEquals(0, count("POST /user/sign/"));
    }

    @Test
    public void signInOnceADay() throws Exception {
        login();
        openMeTab();
        ImageView sign = (ImageView) view(R.id.img_qiandao);
        // Waiting for qiandao_y first ensures the press happens in the not-yet-signed state.
        waitFor(() -> res(sign) == R.drawable.qiandao_y);
        press(sign);
        waitFor(() -> count("POST /user/sign/") == 1);
        waitFor(() -> res(sign) == R.drawable.yiqiandao_w);
        assertEquals("恭喜您已签到成功,获得1星值", toast());
        State.User u = Backend.state.byPhone.get(PHONE);
        // One sign-in adds 1 to the score, taking the user from 320 to 321 as the toast announces.
        assertEquals(321, u.score);
        // A second press still sends a request, making the count 2, but it is refused and the
        // score stays at 321.
        press(sign);
        waitFor(() -> count("POST /user/sign/") == 2);
        waitFor(() -> "今天已经签到过了".equals(toast()));
        assertEquals(321, u.score);
    }

    @Test
    public void feedbackNeedsSixCharacters() throws Exception {
        login();
        openMeTab();
        TicklingActivity t = launch(TicklingActivity.class, tap(R.id.layout_fankui));
        EditText content = t.findViewById(R.id.text);
        // Three characters, below the six-character minimum, so save shows the toast at once.
        content.setText("太短了");
        click(t, R.id.save);
        assertEquals("意见不能少于6个字", toast());
        // about_fun is clicked before the valid save, and the stored record then carries type 1.
        t.findViewById(R.id.about_fun).performClick();
        content.setText("希望多办线下活动");
        click(t, R.id.save);
        waitForRequest("POST /user/feedback/");
        assertEquals("感谢反馈", toast());
        assertTrue(t.isFinishing());
        // Exactly one feedback request proves the short text never reached the Backend.
        assertEquals(1, count("POST /user/feedback/"));
        assertEquals("{\"type\":1,\"content\":\"希望多办线下活动\"}",
                Backend.state.byPhone.get(PHONE).feedback.get(0).toString());
    }

    @Test
    public void aboutShowsPageVersionAndUpdate() throws Exception {
        openMeTab();
        AboutActivity about = launch(AboutActivity.class, tap(R.id.layout_guanyu));
        assertEquals("v1.0.0", AppTest.text(about, R.id.tv_versionName));
        WebView web = find(about.findViewById(R.id.web_view), WebView.class);
        assertEquals("https://api.shop.example/htmls/about.html", shadowOf(web).getLastLoadedUrl());
        // The dialog present before the tap is remembered so the wait ends on the new update
        // dialog.
        Dialog startDialog = ShadowDialog.getLatestDialog();
        click(about, R.id.btn_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != startDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新增星店地图与会员中心", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        while (nextStarted(about) != null) ;
        // Earlier started intents were drained just above, so the intent read after the positive
        // button is the browser view of the download.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent browser = nextStarted(about);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://api.shop.example/download/app.apk", browser.getDataString());
    }

    @Test
    public void forcedUpdateInAboutLeavesTheAppOnBack() {
        // isTips 1 in the version data makes the update forced; it is set before the update check
        // runs on btn_update.
        Backend.data.getAsJsonObject("version").addProperty("isTips", 1);
        AboutActivity about = launch(AboutActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        click(about, R.id.btn_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog d = ShadowDialog.getLatestDialog();
        SecurityManager sm = System.getSecurityManager();
        // This manager allows everything but exit, so a System.exit from the dialog's back
        // handling becomes a SecurityException the test can catch, and the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Reaching this line means back neither exited nor was blocked by exit; the message
            // records whether the dialog was still showing.
            fail("back closed the forced update dialog: " + d.isShowing());
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is put back even when the test fails, so later tests get normal
            // exit behaviour.
            System.setSecurityManager(sm);
        }
    }

    private void openMeTab() {
        // launch is used instead of a kept controller, since no test here pauses MainActivity.
        main = launch(MainActivity.class);
        main.navigation.setSelectedItemId(R.id.action_5);
        settle();
        me = main.mUserFragment;
    }

    private View view(int id) {
        return me.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Taps an entry of the me tab and returns the screen it opens. */
    private Intent tap(int id) throws InterruptedException {
        while (nextStarted(main) != null) ;
        // press does not run the looper itself, so settle follows before the started intent is
        // read.
        press(view(id));
        settle();
        return nextStarted(main);
    }

    /** A click on an xUtils @Event view: xUtils drops a click that comes within 300 ms of the previous one. */
    private static void press(View v) throws InterruptedException {
        // 350 ms gives a 50 ms margin over the xUtils window; unlike LoginTest's tap, callers must
        // settle or wait afterwards.
        Thread.sleep(350);
        v.performClick();
    }

    private static int res(ImageView v) {
        // 0 stands for no drawable; otherwise Robolectric's record of the resource a drawable came
        // from is compared with R.drawable values.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

}
