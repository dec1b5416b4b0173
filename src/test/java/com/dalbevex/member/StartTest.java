/*
 * Checks the start flow through the shared AppTest helpers: each test launches a real activity,
 * waits for the request it triggers (named as "METHOD path"), then inspects views, the intents the
 * activity started and the dialogs shown. Timed splash behaviour is reached by advancing the main
 * looper four seconds instead of sleeping. The update test edits Backend.data between two
 * launches, which works because the version route reads that object on every request.
 */
package com.dalbevex.member;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash and ad, the bottom tabs, the version check. */
public class StartTest extends AppTest {

    @Test
    public void splashShowsAdThenOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        waitForRequest("POST /ad");
        // The splash keeps the ad image URL in the UserManager singleton; the expected value is
        // the one served for POST /ad.
        assertEquals("https://api.shop.example/img/ad_splash.png", UserManager.getInstance().getImageUrl());
        assertNotNull(((ImageView) splash.findViewById(R.id.img_splash)).getDrawable());
        // Four seconds covers the splash's delayed move to MainActivity, which is only checked
        // after the clock has moved.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchAdTapOpensAdLinkAndSkipOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        waitForRequest("POST /ad");
        click(splash, R.id.img_splash);
        Intent view = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.shop.example/htmls/about.html", view.getDataString());
        // Skip must start MainActivity at once and finish the splash.
        click(splash, R.id.tv_pass);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The delayed move is still pending here; the null after four more seconds proves Skip
        // cancelled it rather than letting a second MainActivity start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted(splash));
    }

    @Test
    public void backOnSplashOpensNothingLater() {
        // A controller is used instead of launch so the test can itself drive pause, stop and
        // destroy after back is pressed.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A delayed start that survived destroy would show up here as a started intent.
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void tabsSwitchAndMemberTabSendsGuestToLogin() {
        MainActivity main = launch(MainActivity.class);
        assertTrue(main.mHomeFragment_new.isVisible());
        // setSelectedItemId goes through the navigation listener like a tap; settle() follows each
        // switch because fragment transactions commit asynchronously.
        main.navigation.setSelectedItemId(R.id.action_3);
        settle();
        assertTrue(main.mHonorFragment.isVisible());
        assertFalse(main.mHomeFragment_new.isVisible());
        main.navigation.setSelectedItemId(R.id.action_5);
        settle();
        assertTrue(main.mUserFragment.isVisible());
        main.navigation.setSelectedItemId(R.id.action_2);
        settle();
        // For a guest the member tab opens the login screen instead: the member fragment is never
        // added and the selection stays on the previously shown tab, action_5.
        assertEquals(MobileLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(main.mMemberFragment.isAdded());
        assertEquals(R.id.action_5, main.navigation.getSelectedItemId());
        // goShopAction, reached through the static instance, must both show the shop fragment and
        // move the bottom selection to action_4.
        MainActivity.getInstance().goShopAction();
        settle();
        assertTrue(main.mShopFragment.isVisible());
        assertFalse(main.mUserFragment.isVisible());
        assertEquals(R.id.action_4, main.navigation.getSelectedItemId());
    }

    @Test
    public void updateDialogOpensDownloadLinkAndIsForcedWhenTips() {
        MainActivity main = launch(MainActivity.class);
        waitForRequest("GET /notice/app_version");
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertEquals("1.1.0 版本更新", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // With the seed's isTips value the dialog can be dismissed.
        assertTrue(shadowOf((Dialog) dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent view = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.shop.example/download/app.apk", view.getDataString());
        assertFalse(dialog.isShowing());

        // Editing the seed object in place changes the next /notice/app_version reply, since that
        // route reads data's version object per request.
        Backend.data.getAsJsonObject("version").addProperty("isTips", 1);
        MainActivity forced = launch(MainActivity.class);
        // ShadowDialog still lists the first dialog, so the wait is for a newer AlertDialog;
        // reading before it appears would return the old one.
        waitFor(() -> updateDialog() != dialog);
        AlertDialog forcedDialog = updateDialog();
        assertFalse(shadowOf((Dialog) forcedDialog).isCancelable());
        forcedDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://api.shop.example/download/app.apk", nextStarted(forced).getDataString());
        // A forced update keeps the dialog open after the download link is opened.
        assertTrue(forcedDialog.isShowing());
    }

    /** The newest support AlertDialog shown (the update dialog; other screens may show progress dialogs). */
    private static AlertDialog updateDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scanning from the end yields the newest. The framework's ProgressDialog extends
        // android.app.AlertDialog, not the support class, so it is skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog) return (AlertDialog) shown.get(i);
        }
        // Null when no support AlertDialog has been shown.
        return null;
    }
}
