/*
 * Drives the account screens end to end under Robolectric: each test launches the login,
 * registration, password-reset or settings activities, types into their fields and taps their
 * buttons. It then checks both the UI (toasts, visibility, finishing screens) and the records in
 * Backend.state that the app's requests changed. The field mainController is set by openMeTab, and
 * later steps pause and resume it so MainActivity's user fragment shows the current session. The
 * password-reset helpers chain in order: toStep2 fills step one and waits for a code in
 * Backend.state.codes, sentCode reads that code, toStep3 waits for step two to finish, and
 * newPassword completes step three.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.member.activitys.WebActivity;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.login.RegistActivity;
import com.dalbevex.member.activitys.my.PrivacyActivity;
import com.dalbevex.member.activitys.my.SetupActivity;
import com.dalbevex.member.activitys.pwd.UpPwdActivity1;
import com.dalbevex.member.activitys.pwd.UpPwdActivity2;
import com.dalbevex.member.activitys.pwd.UpPwdActivity3;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: log in, register, forgot password, settings, and the session rules. */
public class LoginTest extends AppTest {

    /**
     * Set by openMeTab and kept so a test can pause and resume MainActivity later. JUnit builds a
     * new instance per test, so it stays null in any test that never calls openMeTab or openSetup.
     */
    private ActivityController<MainActivity> mainController;

    /**
     * A wrong password must leave the user logged out. The right one must close the login screen,
     * give UserInfo.token a token that Backend.state maps to PHONE, and leave the plain password
     * out of the app's shared preferences.
     */
    @Test
    public void passwordLoginFromMeTabKeepsSession() {
        MainActivity main = openMeTab();
        tap(me(main).findViewById(R.id.tv_no_login));
        MobileLoginActivity login = launch(MobileLoginActivity.class, nextStarted(main));
        // The password tests tap tv_sms_login before filling the password field; smsCodeLogin
        // never taps it and logs in by code instead.
        tap(login, R.id.tv_sms_login);
        type(login, R.id.activity_mobile_login_mobile, PHONE);
        type(login, R.id.activity_mobile_login_pwd, "wrong123");
        tap(login, R.id.activity_mobile_login_submit_btn);
        // The failure is seen through the toast and UserManager, because the login screen stays
        // open.
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(UserManager.getInstance().isLogin());

        type(login, R.id.activity_mobile_login_pwd, PASSWORD);
        tap(login, R.id.activity_mobile_login_submit_btn);
        waitFor(login::isFinishing);
        // Looking up the app's own token in Backend.state.tokens proves the server issued that
        // token for PHONE.
        assertEquals(PHONE, Backend.state.tokens.get(UserInfo.token).phone);
        // Every value in the fans_sp_key preferences file is scanned, so the raw password may not
        // appear under any key.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("fans_sp_key", Context.MODE_PRIVATE).getAll().containsValue(PASSWORD));
        // Pausing and resuming MainActivity gives the me tab its chance to refresh after the login
        // screen closed; the header must then show the user's name and hide tv_no_login.
        mainController.pause().resume();
        waitFor(() -> "星迷小明".equals(meText(main, R.id.tv_name)));
        assertEquals(View.GONE, me(main).findViewById(R.id.tv_no_login).getVisibility());
    }

    /**
     * The same submit runs twice, first with /user/login failing and then with /user/info/
     * failing. Either failure must give the same toast, leave no dialog showing and keep the login
     * screen open.
     */
    @Test
    public void failedLoginOrUserInfoRequestShowsLoginFailed() {
        MobileLoginActivity login = launch(MobileLoginActivity.class);
        tap(login, R.id.tv_sms_login);
        type(login, R.id.activity_mobile_login_mobile, PHONE);
        type(login, R.id.activity_mobile_login_pwd, PASSWORD);
        for (String path : new String[]{"/user/login", "/user/info/"}) {
            // Backend.FAIL is edited under the lock on Backend.class, the same lock this file
            // holds when reading Backend.state.
            synchronized (Backend.class) {
                // Clearing first means only one path fails per round, so the second round gets
                // past /user/login and fails only at /user/info/.
                Backend.FAIL.clear();
                Backend.FAIL.add(path);
            }
            // The toast count is taken before the tap so the wait ends on a new toast and not on
            // one left by the previous round.
            int toasts = ShadowToast.shownToastCount();
            tap(login, R.id.activity_mobile_login_submit_btn);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("登录失败", toast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(login.isFinishing());
        }
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void smsCodeLogin() {
        MobileLoginActivity login = launch(MobileLoginActivity.class);
        type(login, R.id.activity_mobile_login_mobile, PHONE);
        tap(login, R.id.tv_getSms);
        // sentCode indexes Backend.state.codes by phone and would throw on a missing entry, so it
        // may only be read after the code request has arrived.
        waitForRequest("GET /user/sendCode/" + PHONE);
        type(login, R.id.et_input_sms, sentCode(PHONE));
        tap(login, R.id.activity_mobile_login_submit_btn);
        waitFor(login::isFinishing);
        assertEquals(PHONE, Backend.state.tokens.get(UserInfo.token).phone);
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void registerChecksPhonePasswordAndCode() {
        MobileLoginActivity login = launch(MobileLoginActivity.class);
        tap(login, R.id.activity_mobile_login_regist);
        RegistActivity reg = launch(RegistActivity.class, nextStarted(login));
        assertEquals("注册", text(reg, R.id.title));
        // Ten digits, one short of the 11-digit number used next, so the code request is rejected
        // at once with a toast.
        type(reg, R.id.activity_regist_mobile, "1390013900");
        tap(reg, R.id.activity_regist_code_send_btn);
        assertEquals("请输入正确的手机号", toast());

        String phone = "13900139000";
        type(reg, R.id.activity_regist_mobile, phone);
        tap(reg, R.id.activity_regist_code_send_btn);
        waitForRequest("GET /user/sendCode/" + phone);
        assertEquals("验证码已发送，请注意查收", toast());
        type(reg, R.id.activity_regist_code, sentCode(phone));
        // Five characters, one below the six-character minimum the toast names, so submit is
        // rejected at once.
        type(reg, R.id.activity_regist_pwd, "abc12");
        tap(reg, R.id.activity_regist_submit_btn);
        assertEquals("密码至少6个字符！", toast());

        // wrong yields a six-digit value that differs from the real code; registration must fail
        // and leave no byPhone entry for this phone.
        type(reg, R.id.activity_regist_code, wrong(sentCode(phone)));
        type(reg, R.id.activity_regist_pwd, "abc123");
        tap(reg, R.id.activity_regist_submit_btn);
        waitFor(() -> "注册失败".equals(toast()));
        assertFalse(Backend.state.byPhone.containsKey(phone));

        // With the real code and the six-character password, registration succeeds and byPhone
        // stores the password exactly as typed.
        type(reg, R.id.activity_regist_code, sentCode(phone));
        tap(reg, R.id.activity_regist_submit_btn);
        waitFor(reg::isFinishing);
        assertEquals("abc123", Backend.state.byPhone.get(phone).password);
    }

    @Test
    public void forgotPasswordThreeSteps() {
        MobileLoginActivity login = launch(MobileLoginActivity.class);
        tap(login, R.id.tv_sms_login);
        tap(login, R.id.activity_mobile_login_reset_pwd);
        UpPwdActivity1 step1 = launch(UpPwdActivity1.class, nextStarted(login));
        // toStep2 enters PHONE, so the code typed next is the one held for PHONE.
        UpPwdActivity2 step2 = toStep2(step1);
        type(step2, R.id.ve_sms, sentCode(PHONE));
        UpPwdActivity3 step3 = toStep3(step2);
        newPassword(step3, "newpass1");
        // The new password is checked on the Backend record; changePasswordWhileLoggedIn is the
        // test that checks it by logging in.
        assertEquals("newpass1", Backend.state.byPhone.get(PHONE).password);
    }

    @Test
    public void codeCheckWrongExpiredThenOk() {
        UpPwdActivity1 step1 = launch(UpPwdActivity1.class);
        UpPwdActivity2 step2 = toStep2(step1);
        String code = sentCode(PHONE);
        // Typing into ve_sms alone submits the code: no button is tapped before the error text and
        // toast appear.
        type(step2, R.id.ve_sms, wrong(code));
        waitFor(() -> "验证码错误".equals(text(step2, R.id.tv_sms_err)));
        assertEquals("验证码错误！", toast());

        // Zeroing the second slot of the PHONE entry makes the next check report the code as
        // expired, while the code in slot 0 is unchanged and still correct.
        Backend.state.codes.get(PHONE)[1] = 0L;
        type(step2, R.id.ve_sms, code);
        waitFor(() -> "验证码已过期".equals(text(step2, R.id.tv_sms_err)));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.tv_sms_err).getVisibility());

        // Moving the main looper's clock 60 seconds forward is what makes tv_get_sms visible again
        // for a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.VISIBLE, step2.findViewById(R.id.tv_get_sms).getVisibility());
        tap(step2, R.id.tv_get_sms);
        // A resend replaces the PHONE entry; the wait ends once the stored code differs from the
        // old one.
        waitFor(() -> !code.equals(sentCode(PHONE)));
        type(step2, R.id.ve_sms, sentCode(PHONE));
        // toStep3 asserts that step two finished and started UpPwdActivity3, which proves the
        // fresh code was accepted.
        toStep3(step2);
    }

    @Test
    public void changePasswordWhileLoggedIn() {
        // logInOnScreen returns null on success, so this both checks the old password and leaves
        // the user logged in for the change.
        assertNull(logInOnScreen(PASSWORD));
        SetupActivity setup = openSetup();
        tap(setup, R.id.my_pwd);
        UpPwdActivity1 step1 = launch(UpPwdActivity1.class, nextStarted(setup));
        // When logged in, step one is pre-filled with the user's phone; toStep2 then types PHONE
        // over it.
        assertEquals(PHONE, text(step1, R.id.et_phone));
        UpPwdActivity2 step2 = toStep2(step1);
        type(step2, R.id.ve_sms, sentCode(PHONE));
        newPassword(toStep3(step2), "changed1");

        // After the change the old password must get the wrong-password toast, and the new one
        // must log in.
        assertEquals("密码错误", logInOnScreen(PASSWORD));
        assertNull(logInOnScreen("changed1"));
    }

    @Test
    public void settingsPagesAndLogOut() throws Exception {
        login();
        SetupActivity setup = openSetup();
        tap(setup, R.id.my_clause);
        WebActivity terms = launch(WebActivity.class, nextStarted(setup));
        assertEquals(ActivityStackTrace.USAGE_URL, shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("用户协议", text(terms, R.id.view_title_bar_title));
        tap(setup, R.id.my_yisi);
        PrivacyActivity privacy = launch(PrivacyActivity.class, nextStarted(setup));
        assertEquals("https://api.shop.example/htmls/privacy.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());

        tap(setup, R.id.my_logout_tv);
        // Logging out needs the dialog's confirm button; without that tap the session stays.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(setup.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
        // The token is reset to an empty string, not null.
        assertEquals("", UserInfo.token);
        MainActivity main = mainController.get();
        // Pause, resume and settle let the me tab redraw as a guest: tv_no_login visible and
        // tv_name gone.
        mainController.pause().resume();
        settle();
        assertEquals(View.VISIBLE, me(main).findViewById(R.id.tv_no_login).getVisibility());
        assertEquals(View.GONE, me(main).findViewById(R.id.tv_name).getVisibility());
    }

    @Test
    public void sessionSurvivesRestartAndUnknownTokenLogsOut() throws Exception {
        String token = login().getToken();
        // Clearing the static token and the UserManager singleton leaves no session in memory, so
        // the application's onCreate must restore the same token by itself.
        UserInfo.token = "";
        // instance is a private static field, so it is reset by reflection, and set gets null as
        // its target because no object owns a static field.
        java.lang.reflect.Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(token, UserInfo.token);
        MainActivity main = openMeTab();
        waitFor(() -> "星迷小明".equals(meText(main, R.id.tv_name)));

        // Once the token is no longer in Backend.state, the next resume must log the user out,
        // show the other-device toast and clear the token.
        Backend.state.tokens.remove(token);
        mainController.pause().resume();
        waitFor(() -> me(main).findViewById(R.id.tv_no_login).getVisibility() == View.VISIBLE);
        waitFor(() -> "账号已在另一台设备登录，请重新登录".equals(toast()));
        assertFalse(UserManager.getInstance().isLogin());
        assertEquals("", UserInfo.token);
    }

    // ---- helpers ----

    private MainActivity openMeTab() {
        // setup takes the activity through create, start and resume; the controller is kept in
        // mainController for later pause and resume. action_5 selects the me tab, and settle
        // follows so the switch is processed before the fragment is read.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.navigation.setSelectedItemId(R.id.action_5);
        settle();
        return main;
    }

    private SetupActivity openSetup() {
        MainActivity main = openMeTab();
        // img_shezhi on the me tab starts SetupActivity; nextStarted(main) hands back that intent
        // so the test can launch it.
        tap(me(main).findViewById(R.id.img_shezhi));
        return launch(SetupActivity.class, nextStarted(main));
    }

    private static View me(MainActivity main) {
        // The fragment's root view, read after openMeTab has selected the tab that shows it.
        return main.mUserFragment.getView();
    }

    private static String meText(MainActivity main, int id) {
        return ((TextView) me(main).findViewById(id)).getText().toString();
    }

    /** Logs in with a password on the login screen; null when it succeeded, else the toast shown. */
    private String logInOnScreen(String password) {
        MobileLoginActivity login = launch(MobileLoginActivity.class);
        tap(login, R.id.tv_sms_login);
        type(login, R.id.activity_mobile_login_mobile, PHONE);
        type(login, R.id.activity_mobile_login_pwd, password);
        // Counting toasts before the tap lets the wait tell this attempt's outcome from a toast
        // left by an earlier one.
        int toasts = ShadowToast.shownToastCount();
        tap(login, R.id.activity_mobile_login_submit_btn);
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // Success is recognized by the screen finishing; a failed login keeps it open, and the
        // latest toast is returned as the reason.
        return login.isFinishing() ? null : toast();
    }

    private UpPwdActivity2 toStep2(UpPwdActivity1 step1) {
        type(step1, R.id.et_phone, PHONE);
        tap(step1, R.id.btn_next);
        // The started intent is collected first, then step one must have closed itself after
        // starting step two.
        Intent next = nextStarted(step1);
        assertTrue(step1.isFinishing());
        UpPwdActivity2 step2 = launch(UpPwdActivity2.class, next);
        // Step two requests a code without any tap; waiting for a PHONE entry in codes keeps
        // sentCode from failing on a missing entry.
        waitFor(() -> Backend.state.codes.containsKey(PHONE));
        settle();
        return step2;
    }

    private UpPwdActivity3 toStep3(UpPwdActivity2 step2) {
        waitFor(step2::isFinishing);
        Intent next = nextStarted(step2);
        // Checking the target class catches a step two that finished without opening step three.
        assertEquals(UpPwdActivity3.class.getName(), next.getComponent().getClassName());
        return launch(UpPwdActivity3.class, next);
    }

    private void newPassword(UpPwdActivity3 step3, String password) {
        type(step3, R.id.et_pwd, password);
        type(step3, R.id.et_pwd2, password);
        tap(step3, R.id.btn_next);
        waitFor(step3::isFinishing);
        // Both fields get the same password so the match check passes; success is the screen
        // finishing with this toast.
        assertEquals("密码修改完成！", toast());
    }

    private static String sentCode(String phone) {
        synchronized (Backend.class) {
            // Slot 0 of a codes entry is the code text; the read holds the Backend class lock like
            // the other Backend accesses here.
            return (String) Backend.state.codes.get(phone)[0];
        }
    }

    private static String wrong(String code) {
        // Any six-digit string unequal to the real code will do: for 482913 it returns 000000, and
        // only for 000000 itself does it return 111111.
        return code.equals("000000") ? "111111" : "000000";
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** A click as a user makes it: xUtils' @Event ignores a click within 300 ms (real time) of the previous one. */
    private static void tap(View v) {
        try {
            // 310 ms leaves a 10 ms margin over the window; the sleep is real time because time on
            // Robolectric's looper clock would not count toward it.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            // Interruption becomes a test failure, so tap declares no checked exception.
            throw new AssertionError(e);
        }
        v.performClick();
        // Running the queued main-thread work right after the click lets the next line see started
        // activities and toasts.
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }
}
