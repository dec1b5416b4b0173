/*
 * Changes the logged-in user's nickname, birthday, sex, email and avatar, starting from the me
 * tab. Each change is checked in the backend user record, in UserManager's cached user info, and
 * against the login token, which must not change. fromMeTab opens the main screen, selects the me
 * tab and waits out the xUtils click throttle. It then returns the intent that a tapped entry
 * starts. started() empties the queue of started intents first, so it returns only the intent from
 * its own click.
 */
package com.dalbevex.member;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.dalbevex.member.activitys.PhotoActivity;
import com.dalbevex.member.activitys.my.InfoActivity;
import com.dalbevex.member.activitys.my.UpNameActivity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.UserInfo;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nickname and profile (birthday, sex, email, avatar), opened from the me tab. */
public class ProfileTest extends AppTest {

    /**
     * Holds the main screen opened most recently by fromMeTab.
     */
    private MainActivity main;

    @Test
    public void nicknameChangedKeepsSession() throws Exception {
        // The token from login is kept so the test can check that no update replaces the session.
        String token = login().getToken();
        UpNameActivity up = launch(UpNameActivity.class, fromMeTab(R.id.tv_shezi_name));
        EditText name = up.findViewById(R.id.et_name);
        assertEquals("星迷小明", name.getText().toString());
        // An empty name is refused on the device with a toast. The settle and the zero count show
        // that no request went out.
        name.setText("");
        click(up, R.id.tv_title_right);
        assertEquals("昵称不能为空", toast());
        settle();
        assertEquals(0, count("POST /user/update_name/"));
        name.setText("小明同学");
        click(up, R.id.tv_title_right);
        waitForRequest("POST /user/update_name/");
        assertEquals("修改成功", toast());
        // A saved name finishes the screen and updates both the backend and the cached user, while
        // the token stays the same.
        assertTrue(up.isFinishing());
        assertEquals("小明同学", Backend.state.byPhone.get(PHONE).name);
        assertEquals("小明同学", UserManager.getUserInfo().getName());
        assertEquals(token, UserInfo.getToken());
        assertEquals(token, UserManager.getInstance().accessToken());
    }

    @Test
    public void birthdaySexAndCheckedEmailSaved() throws Exception {
        String token = login().getToken();
        // Tapping the head image on the me tab opens the profile info screen.
        InfoActivity info = launch(InfoActivity.class, fromMeTab(R.id.img_head));
        assertEquals("1995-06-01", text(info, R.id.birthday));
        assertEquals("男", text(info, R.id.tv_sex));
        State.User u = Backend.state.byPhone.get(PHONE);

        // Each birthday pick sends one update_info request, and the counts 1 to 4 below follow
        // each request.
        pickBirthday(info, 1990);
        waitFor(() -> count("POST /user/update_info/") == 1);
        settle();
        assertEquals("1990-05-20", u.birthday);

        click(info, R.id.cl_usersex);
        Dialog sexPicker = ShadowDialog.getLatestDialog();
        // The sex picker is a dialog holding a NumberPicker. Value 1 becomes sex 1 in the backend,
        // and the label shows it as female.
        find(sexPicker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        sexPicker.findViewById(R.id.tv_finish).performClick();
        waitFor(() -> count("POST /user/update_info/") == 2);
        settle();
        assertEquals(1, u.sex);
        assertEquals("女", text(info, R.id.tv_sex));

        EditText email = info.findViewById(R.id.email);
        // The address has no @, so save is refused on the device and no request is sent.
        email.setText("xiaoming#example.org");
        click(info, R.id.save);
        assertEquals("请输入正确的邮箱地址", toast());
        // The next birthday update still carries the bad email, so the server refuses the whole
        // update. Birthday and email stay as they were.
        pickBirthday(info, 1991);
        waitFor(() -> count("POST /user/update_info/") == 3);
        waitFor(() -> "邮箱格式错误".equals(toast()));
        assertEquals("1990-05-20", u.birthday);
        assertEquals("ming@example.com", u.email);
        // With a valid email, save sends the fields again, so the pending 1991 birthday is stored
        // along with it.
        email.setText("xiaoming@example.org");
        click(info, R.id.save);
        waitFor(() -> count("POST /user/update_info/") == 4);
        settle();
        assertEquals("xiaoming@example.org", u.email);
        assertEquals("修改成功", toast());
        assertEquals("xiaoming@example.org", UserManager.getUserInfo().getEmail());
        assertEquals("1991-05-20", UserManager.getUserInfo().getBirthday());
        assertEquals(token, UserInfo.getToken());
    }

    @Test
    public void avatarPickedCroppedUploadedAndViewed() throws Exception {
        String token = login().getToken();
        InfoActivity info = launch(InfoActivity.class, fromMeTab(R.id.img_head));
        // With the storage permission granted, tapping the head frame starts the image picker
        // instead of asking for permission.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent pick = started(info, R.id.fl_head);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Returning the chosen image to the picker request makes the screen start uCrop with that
        // image as input.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = nextStarted(info);
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(chosen, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        File cropped = new File(out.getPath());
        assertEquals(info.getCacheDir().getAbsolutePath(), cropped.getParent());
        // A real 40x40 JPEG is written at the output path so the upload has a file. The backend
        // names the avatar after its byte length.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", cropped);

        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitForRequest("POST /user/uploadHeadImage/");
        // The expected avatar URL is built from the size of the cropped file.
        String head = "https://api.shop.example/img/head_1_" + cropped.length() + ".png";
        assertEquals(head, Backend.state.byPhone.get(PHONE).headImage);
        assertEquals("修改成功", toast());
        assertEquals(head, UserManager.getUserInfo().getHeadImage());
        assertEquals(token, UserInfo.getToken());

        // Tapping the round head icon opens a one-page photo viewer, which then fetches the new
        // avatar.
        PhotoActivity photo = launch(PhotoActivity.class, started(info, R.id.img_head_ico));
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.viewPager)).getAdapter().getCount());
        waitFor(() -> count("GET /img/head_1_" + cropped.length() + ".png") > 0);
    }

    private static void pickBirthday(InfoActivity info, int year) {
        click(info, R.id.birthday);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 means May. Year 1990 therefore gives "1990-05-20".
        date.updateDate(year, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the me tab and taps the entry; returns the screen it opens. */
    private Intent fromMeTab(int id) throws InterruptedException {
        // Kept in the field so the main screen stays referenced after this returns.
        main = launch(MainActivity.class);
        main.navigation.setSelectedItemId(R.id.action_5);
        settle();
        // settle lays out the user fragment, so getView() below is not null.
        Thread.sleep(350); // xUtils drops an @Event click within 300 ms of the previous one
        return started(main, main.mUserFragment.getView().findViewById(id));
    }

    private static Intent started(Activity a, int id) {
        return started(a, a.findViewById(id));
    }

    private static Intent started(Activity a, View v) {
        while (nextStarted(a) != null) ;
        v.performClick();
        settle();
        return nextStarted(a);
    }

}
