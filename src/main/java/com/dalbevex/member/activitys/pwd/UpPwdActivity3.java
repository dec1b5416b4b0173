/*
 * Final step: the user types a new password twice, each field with an eye icon that toggles plain
 * text, and the next button is enabled only while both entries have at least 6 characters. On tap,
 * the two entries must match and pass StringUtil.checkPasswordRule before the retrieve_pass POST
 * is sent. A logged-in user sends only the new password; otherwise the phone and code extras from
 * UpPwdActivity2 go with it. A success reply closes the screen, and a failure shows the server's
 * message.
 */
package com.dalbevex.member.activitys.pwd;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.MyDataBean;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.ViewUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

public class UpPwdActivity3 extends NewBaseActivity implements View.OnClickListener{
    private EditText etPwd;
    private Button btnNext;
    private ImageView imgPwdSc;
    private TextView tvPwdTs;
    private boolean isPwdVisible;//第一个密码是否明文显示
    private boolean isPwd2Visible;//第二个密码是否明文显示
    private EditText etPwd2;
    private ImageView imgPwd2Sc;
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
        // The layout is set here instead of by annotation, and it must come before the
        // findViewById calls below, which would return null without it.
        setContentView(R.layout.activity_up_pwd3);
        ViewUtils.initTitle(activity,"修改密码");
        etPwd = findViewById(R.id.et_pwd);
        btnNext = findViewById(R.id.btn_next);
        imgPwdSc = findViewById(R.id.img_pwd_sc);
        tvPwdTs = findViewById(R.id.tv_pwd_ts);
        etPwd2 = findViewById(R.id.et_pwd2);
        imgPwd2Sc = findViewById(R.id.img_pwd2_sc);
        btnNext.setOnClickListener(this);
        imgPwdSc.setOnClickListener(this);
        imgPwd2Sc.setOnClickListener(this);
        // It starts disabled because both fields start empty; only the two watchers below ever
        // enable it.
        btnNext.setEnabled(false);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye icon shows only while this field has text, and it hides again when the
                // field is cleared.
                if (!s.toString().equals("")){
                    imgPwdSc.setVisibility(View.VISIBLE);
                }else {
                    imgPwdSc.setVisibility(View.GONE);
                }
                // Each watcher tests its own new text against the other field's current text, so
                // editing either one re-evaluates both: 6 and 5 characters stay disabled until the
                // shorter reaches 6.
                if (s.toString().length() >= 6 && etPwd2.getText().toString().length() >=6){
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
        etPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals("")){
                    imgPwd2Sc.setVisibility(View.VISIBLE);
                }else {
                    imgPwd2Sc.setVisibility(View.GONE);
                }
                // This mirrors the first watcher with the two fields swapped, so either field can
                // be typed last.
                if (s.toString().length() >= 6 && etPwd.getText().toString().length() >=6){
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
    private void upPwd() {
        // The match is checked before strength, so a mismatched pair gets the mismatch toast even
        // when both entries are weak.
        if (!etPwd.getText().toString().equals(etPwd2.getText().toString())){
            ToastUtil.showToast("两次密码输入不一样",activity);
            return;
        }
        // Only a true result sends the request; otherwise a weak-password toast is shown and
        // nothing is sent.
        if (StringUtil.checkPasswordRule(etPwd.getText().toString())) {
            updataPwd();

        } else {
            ToastUtil.showToast("密码强度弱", this.activity);
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_pwd_sc:
                // The flag starts false, so the first tap shows plain text with the visible icon;
                // each tap swaps the mode and then flips the flag.
                if (isPwdVisible){
                    imgPwdSc.setImageResource(R.drawable.ic_pwd_unvisible);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏
                }else {
                    imgPwdSc.setImageResource(R.drawable.ic_pwd_visible);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isPwdVisible  = !isPwdVisible;
                break;
            case R.id.img_pwd2_sc:
                if (isPwd2Visible){
                    imgPwd2Sc.setImageResource(R.drawable.ic_pwd_unvisible);
                    etPwd2.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏
                }else {
                    imgPwd2Sc.setImageResource(R.drawable.ic_pwd_visible);
                    etPwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isPwd2Visible  = !isPwd2Visible;
                break;
            case R.id.btn_next:
                upPwd();
                break;
        }
    }
    private void updataPwd(){
        HttpParams params = new HttpParams();
        // Login state picks the request body: logged-in users send only "credential", while others
        // send the phone as "principal", the new password as "newCredential" and the code from
        // step two.
        if (UserManager.getInstance().isLogin()) {
            params.put("credential",etPwd.getText().toString());
        }else {
            params.put("principal",getIntent().getStringExtra("phone"));
            params.put("newCredential",etPwd.getText().toString());
            params.put("code",getIntent().getStringExtra("code"));
        }
        OkGoUtils.getInstance().postByOkGo("https://api.member.example/user/retrieve_pass",
                params, MyDataBean.class, new Callback<MyDataBean>() {
                    @Override
                    public void onSuccess(MyDataBean myDataBean, int statusCode) {
                        // Error code 0 closes only this screen; any other code shows the server
                        // message and keeps both entries for another try, while network errors
                        // reach the empty onError and show nothing.
                        if (myDataBean.getErrorCode()==0){
                            ToastUtil.showToast("密码修改完成！",activity);
                            finish();
                        }else {
                            ToastUtil.showToast(myDataBean.getMessage(),activity);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, int statusCode) {

                    }
                });
    }
}
