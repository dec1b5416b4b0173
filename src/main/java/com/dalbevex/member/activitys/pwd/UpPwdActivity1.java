/*
 * First step of the password change flow: it shows a phone field, prefilled with the logged-in
 * user's stored phone when that can be read, and the next button turns on only at exactly 11
 * characters. Tapping next checks the entry against the stored phone. It then opens UpPwdActivity2
 * with the number as the "phone" extra and closes this screen.
 */
package com.dalbevex.member.activitys.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.ViewUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_up_pwd1)
public class UpPwdActivity1 extends NewBaseActivity {
    private EditText etPhone;

    private Button btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重置
        ScreenAdapterTools.getInstance().reset(this);
        // 最简单粗暴的适配
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity,"修改密码");
        etPhone = findViewById(R.id.et_phone);
        btnNext = findViewById(R.id.btn_next);
        // Any exception while reading the stored phone leaves the field empty rather than stopping
        // the screen.
        try {
            etPhone.setText(UserManager.getUserInfo().getRealPhone());

        }catch (Exception e){
            etPhone.setText("");

        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Returns early when the stored phone can be read and differs from the entry;
                    // if reading it throws, the empty catch skips this check and only the empty
                    // check below runs.
                    if (!UserManager.getUserInfo().getRealPhone().equals(etPhone.getText().toString())){
                        ToastUtil.showToast("该手机号不是注册手机号",activity);
                        return;
                    }
                }catch (Exception e){

                }
                if (StringUtil.isEmpty(etPhone.getText().toString())){
                    ToastUtil.showToast("请填写手机号", activity);
                    return;
                }

                // UpPwdActivity2 uses the "phone" extra for both its send and check requests;
                // finish() removes this step from the back stack.
                startActivity(new Intent(activity,UpPwdActivity2.class).putExtra("phone",etPhone.getText().toString()));
                finish();
            }
        });

        // The watcher is attached after the prefill above, so the prefilled number does not
        // trigger it, and the button keeps its layout state until the user edits.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only length is checked, not digits: 10 characters disable the button, the 11th
                // enables it, and a 12th disables it again.
                if (s.toString().length() == 11){
                    btnNext.setBackgroundResource(R.drawable.btn_bg_primary);
                    btnNext.setEnabled(true);
                }else {
                    btnNext.setBackgroundResource(R.drawable.btn_bg_30gray);
                    btnNext.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initDatas() {

    }
}
