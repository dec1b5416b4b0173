/*
 * Personal-center menu. initViews registers this activity as the click listener of three rows, and
 * onClick routes by view id to the profile screen, the address list, or a logout confirmation
 * dialog. Confirming logout calls UserManager's logout and closes this screen.
 */
package com.dalbevex.member.activitys.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_personal_center)
public class PersonalCenterActivity extends NewBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.cl_user_info)
    private View cl_info;
    @ViewInject(R.id.cl_user_shouhuo)
    private View cl_shouhuo;
    @ViewInject(R.id.cl_user_next)
    private View cl_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this,"个人中心");
        cl_info.setOnClickListener(this);
        cl_shouhuo.setOnClickListener(this);
        cl_next.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cl_user_info:
                ActivityStackTrace.gotoInfoActivity(this);
                break;
            case R.id.cl_user_shouhuo:
                Intent intent = new Intent(activity,AddressListActivity.class);
                // AddressListActivity receives the string "2" under "type"; it is stored as a
                // String, so the receiver has to read it with getStringExtra.
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.cl_user_next:
                showNormalDialog();
                break;
        }
    }

    // 退出登录
    public void showNormalDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(PersonalCenterActivity.this);
        normalDialog.setTitle("退出");
        normalDialog.setMessage("确定退出吗?");
        // The positive slot carries the cancel label and only dismisses. Logout runs from the
        // negative slot, which carries the confirm label.
        normalDialog.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logs out first, then dismisses the dialog and closes the screen, so the
                        // previous screen is shown in the logged-out state.
                        UserManager.getInstance().logout(activity);
                        dialog.dismiss();
                        finish();
                    }
                });

        normalDialog.show();

    }
}
