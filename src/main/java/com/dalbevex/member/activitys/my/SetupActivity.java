/*
 * Settings screen. xUtils binds getEvent to seven menu rows, and each click opens a screen;
 * profile and password change first check login and send a signed-out user to mobile login.
 * setLoginState shows the logout row only while logged in and runs on every onResume, so coming
 * back from login reveals it. The logout row opens a custom confirmation dialog whose confirm
 * action logs out, refreshes the row and closes the screen.
 */
package com.dalbevex.member.activitys.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.activitys.pwd.UpPwdActivity1;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.ui.ProfileDetailCell;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @describe 设置页面
 */
@ContentView(R.layout.activity_setup)
public class SetupActivity extends NewBaseActivity  {
    @ViewInject(R.id.my_info)
    ProfileDetailCell mMyInfo;// 个人资料
    @ViewInject(R.id.my_tickling)
    ProfileDetailCell mMyTickling;
    @ViewInject(R.id.my_about)
    ProfileDetailCell mMyAbout;
    @ViewInject(R.id.my_clause)
    ProfileDetailCell mMyClause;
    /**
     * Shown or hidden only by setLoginState, according to the current login state.
     */
    @ViewInject(R.id.my_logout_tv)
    ProfileDetailCell myLogoutTv;
    @ViewInject(R.id.my_yisi)
    ProfileDetailCell pdc_yinsi;
    @ViewInject(R.id.my_pwd)
    ProfileDetailCell mMyPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity,"设置");
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs again on each resume, because screens opened from here, such as
        // MobileLoginActivity, can change the login state.
        setLoginState();
    }


    /**
     * xUtils registers getEvent as the click handler for exactly these ids, so a new row needs its
     * id both here and as a case in the switch.
     */
    @Event({R.id.my_info, R.id.my_tickling, R.id.my_about,  R.id.my_clause,
            R.id.my_logout_tv,R.id.my_pwd,R.id.my_yisi})
    private void getEvent(View view) {
        switch (view.getId()) {
            case R.id.my_info:// 我的信息
                // Profile and password change require a session; without one, the click opens
                // MobileLoginActivity instead.
                if (UserManager.getInstance().isLogin()) {
                    ActivityStackTrace.gotoInfoActivity(activity);
                } else {
                    startActivity(new Intent(activity, MobileLoginActivity.class));
                }
                break;
            case R.id.my_pwd:// 修改密码
                if (UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(activity, UpPwdActivity1.class));
                } else {
                    startActivity(new Intent(activity, MobileLoginActivity.class));
                }
                break;
            case R.id.my_tickling:// 有意见反馈
                ActivityStackTrace.gotoTicklingActivity(activity);
                break;
            case R.id.my_about:// 关于公司
                ActivityStackTrace.gotoAboutActivity(activity);
                break;
            case R.id.my_clause:// 服务条款
                ActivityStackTrace.gotoUsageActivity(activity);
                break;
            case R.id.my_logout_tv:// 退出
                showNormalDialog();

                break;
            // The privacy page opens whether or not the user is logged in.
            case R.id.my_yisi:
                startActivity(new Intent(activity,PrivacyActivity.class));
                break;
        }
    }

    // 退出登录
    public void showNormalDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Only the message text is set below; the title and button labels come from the
        // reminder_dialog layout.
        View view = LayoutInflater.from(activity).inflate(R.layout.reminder_dialog, null);

        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView msgTv = view.findViewById(R.id.message_tv);
        TextView cancelTv = view.findViewById(R.id.cancel);
        TextView okTv  = view.findViewById(R.id.confirm);
        msgTv.setText("确定要退出吗？");
        builder.setView(view);
        // builder.show() creates the dialog, shows it and returns it. The final reference lets the
        // two listeners dismiss this same dialog.
        final AlertDialog dialog = builder.show();
        // A transparent window background leaves only the custom layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.getInstance().logout(activity);
                dialog.dismiss();
                // Refreshes the logout row straight after logout, before the screen closes.
                setLoginState();
                finish();
            }
        });

        dialog.show();
    }
    public void setLoginState() {
        if (UserManager.getInstance().isLogin()) {
            myLogoutTv.setVisibility(View.VISIBLE);
        } else {
            myLogoutTv.setVisibility(View.GONE);
        }
    }

}
