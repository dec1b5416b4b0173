/*
 * Runs a phone-number login screen with two modes, password or SMS code, switched by one label. A
 * submit first checks the phone number, then checks the field for the current mode, then posts the
 * login. The token that comes back is used to fetch the user, which is stored in UserManager along
 * with the typed account and password. After that the screen returns RESULT_OK and closes.
 * Requesting a code starts a 60-second countdown that keeps the request button disabled. Views are
 * injected and clicks are routed by xUtils annotations, so the ids in @ViewInject and @Event must
 * exist in the layout.
 */
package com.dalbevex.member.activitys.login;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.pwd.UpPwdActivity1;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.CodeEntity;
import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.ViewUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_mobile_login)
public class MobileLoginActivity extends NewBaseActivity {
    @ViewInject(R.id.activity_mobile_login_reset_pwd)
    TextView resetPwd;
    @ViewInject(R.id.activity_mobile_login_mobile)
    EditText mobile;
    @ViewInject(R.id.activity_mobile_login_pwd)
    EditText pwd;
    @ViewInject(R.id.activity_mobile_login_pwd_visiblity)
    ImageView pwdVisiblity;
    @ViewInject(R.id.activity_mobile_login_submit_btn)
    TextView submitBtn;
    @ViewInject(R.id.activity_mobile_login_regist)
    TextView regist;
    @ViewInject(R.id.user_xieyi)
    TextView userAgreement;
    LayoutTransition transition = new LayoutTransition();

    private MaterialDialog progressDialog;

    @ViewInject(R.id.et_input_sms)
    private EditText etInputSms;      // 验证码

    @ViewInject(R.id.tv_getSms)
    private TextView tvGetSms;      // 获取验证码

    @ViewInject(R.id.tv_sms_login)
    private TextView tvSmsLogin;

    @ViewInject(R.id.rl_pwd)
    private RelativeLayout rlPwd;

    @ViewInject(R.id.rl_sms)
    private RelativeLayout rlSms;

    /**
     * Defaults to 1, the SMS-code mode. submitLogin reads this to choose which field and which
     * parameter to send.
     */
    private int loginType = 1;        // 0  密码登录, 1 验证码登录

    /**
     * Overwritten with the code from each successful SMS request; the login request sends the code
     * typed in etInputSms.
     */
    private String code = "0";



    @Override
    protected void initDatas() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity, "登录");

        progressDialog = new MaterialDialog.Builder(this).content("正在登录...").progress(true, 0).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        }).build();

        //手机图标
        Drawable phoneIcon = getResources().getDrawable(R.drawable.ic_phone);
        // setCompoundDrawables draws nothing unless bounds are set first, so each icon gets a
        // fixed pixel size here. The sizes are not taken from the drawable.
        phoneIcon.setBounds(0, 0, 42, 60);
        mobile.setCompoundDrawables(phoneIcon,null,null,null);

        //密码图标
        Drawable pwdIcon = getResources().getDrawable(R.drawable.ic_pwd_white);
        pwdIcon.setBounds(0, 0, 42, 53);
        pwd.setCompoundDrawables(pwdIcon, null, null, null);

        //验证码图标
        Drawable smsIcon = getResources().getDrawable(R.drawable.yan_zheng);
        smsIcon.setBounds(0, 0, 42, 53);
        etInputSms.setCompoundDrawables(smsIcon, null, null, null);

    }

    @Event(value = {R.id.activity_mobile_login_back, R.id.activity_mobile_login_regist,
            R.id.activity_mobile_login_reset_pwd, R.id.activity_mobile_login_submit_btn,
            R.id.tv_getSms, R.id.activity_mobile_login_pwd_visiblity,
            R.id.user_xieyi, R.id.tv_sms_login})
    private void getEvent(View v) {
        switch (v.getId()) {
            case R.id.activity_mobile_login_back:
                finish();
                break;
            case R.id.activity_mobile_login_pwd_visiblity:
                changeMode();
                break;
            case R.id.activity_mobile_login_regist:
                ActivityStackTrace.gotoRegistActivity(this, false);
                finish();
                break;
            case R.id.activity_mobile_login_reset_pwd:
                //重置密码
                startActivity(new Intent(activity, UpPwdActivity1.class));
                break;
            case R.id.activity_mobile_login_submit_btn:
                //提交登录
                requestLogin();
                break;
            case R.id.tv_getSms:
                // 获取验证码
                if (StringUtil.isPhoneNumber(mobile.getText().toString())) {
                    getSms();
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.tv_sms_login:
                // 切换密码登录 / 验证码登录
                if (tvSmsLogin.getText().toString().equals("验证码登录")) {
                    tvSmsLogin.setText("密码登录");
                    rlPwd.setVisibility(View.GONE);
                    rlSms.setVisibility(View.VISIBLE);
                    resetPwd.setVisibility(View.GONE);

                    loginType = 1;
                } else {
                    tvSmsLogin.setText("验证码登录");
                    rlPwd.setVisibility(View.VISIBLE);
                    rlSms.setVisibility(View.GONE);
                    resetPwd.setVisibility(View.VISIBLE);

                    loginType = 0;
                }
                break;
            case R.id.user_xieyi:
                ActivityStackTrace.gotoUsageActivity(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void netCallback(int reqeustType, BaseBean response) {
        super.netCallback(reqeustType, response);
        // Saves the typed account and password and closes with RESULT_OK, like the success path of
        // getUserInfo.
        progressDialog.dismiss();
        UserManager.getInstance().saveLoginPwd(pwd.getText().toString());
        UserManager.getInstance().saveLoginAccount(mobile.getText().toString());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void netCallbackError(int reqeustType) {
        super.netCallbackError(reqeustType);
        showToast("登录失败");
        progressDialog.dismiss();
    }

    //改变密码可见模式
    private void changeMode() {
        // Selected means the password is shown; each tap flips the state and then applies the
        // matching transformation.
        pwdVisiblity.setSelected(!pwdVisiblity.isSelected());
        pwdVisiblity.requestLayout();
        if (pwdVisiblity.isSelected()) {
            //可见
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //不可见
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor back to the end of the text after the transformation is swapped, so
        // typing continues after the last character.
        pwd.setSelection(pwd.getText().length());
    }

    /**
     * 请求登录
     */
    private void requestLogin() {
        // The phone number is checked for both modes before anything else, so an invalid number
        // never reaches the mode-specific checks.
        if (!StringUtil.isPhoneNumber(mobile.getText().toString())) {
            showToast("请输入正确的手机号");
            return;
        }
        // 判断是密码登录 还是 验证码登录
        submitLogin();
    }


    // 按当前登录方式提交登录请求
    private void submitLogin() {
        HttpParams params = new HttpParams();
        // Password mode sends principal and credential; SMS mode sends principal and code. An
        // empty field in either mode stops the request before the progress dialog appears.
        if (loginType == 0) {
            if (StringUtil.isEmpty(pwd.getText().toString())) {
                showToast("请输入密码");
                return;
            }
            params.put("principal", mobile.getText().toString());
            params.put("credential", pwd.getText().toString());
        } else {
            if (StringUtil.isEmpty(etInputSms.getText().toString())) {
                showToast("请输入验证码");
                return;
            }
            params.put("principal", mobile.getText().toString());
            params.put("code", etInputSms.getText().toString());
        }
        // The dialog is shown only after validation passes. Every later path closes it: the login
        // failure branches here, or both branches of getUserInfo.
        progressDialog.show();
        OkGo.<String>post("https://api.app.example/user/login")
                .tag(this)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserEntity entity = JsonUtils.parse(response.body(), UserEntity.class);
                        if (entity.getErrorCode() == 0) {
                            // A successful login does not finish the screen yet. The token is
                            // passed on, and the dialog stays open until the user-info request
                            // completes.
                            getUserInfo(entity.getData().getUser().getToken());

                        } else {
                            ToastUtil.showToast(entity.getMessage(), MobileLoginActivity.this);
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast("登录失败");
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * The token is appended to the request path. The user is stored before the credentials are
     * saved, and the password saved is whatever the password field holds, even in SMS mode.
     */
    private void getUserInfo(String token) {
        OkGo.<String>get("https://api.app.example/user/info/" + token)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UserEntity entity = JsonUtils.parse(response.body(), UserEntity.class);
                        if (entity.getErrorCode() == 0) {
                            UserManager.getInstance().setLoginEntity(entity.getData().getUser());
                            UserManager.getInstance().saveLoginPwd(pwd.getText().toString());
                            UserManager.getInstance().saveLoginAccount(mobile.getText().toString());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.showToast(entity.getMessage(), MobileLoginActivity.this);
                        }
                        // Runs after both result branches, so the dialog closes whether the user
                        // was stored or an error message was shown.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        showToast("登录失败");
                        progressDialog.dismiss();
                    }
                });
    }


    //获取验证码
    private void getSms() {
        OkGoUtils.getInstance().getByOkGo("https://api.app.example/user/sendCode/" + mobile.getText().toString()
                , null, CodeEntity.class, new com.dalbevex.member.okgo.Callback<CodeEntity>() {
                    @Override
                    public void onSuccess(CodeEntity codeEntity, int statusCode) {
                        // The countdown starts only when the server reports errorCode 0, so a
                        // failed request leaves the button enabled for another try.
                        if (codeEntity.getErrorCode() == 0) {
                            code = codeEntity.getData().getCode();
                            timer();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, int statusCode) {

                    }
                });
    }

    private void timer() {
        // Runs for 60000 ms with a 1000 ms tick. CountDownTimer calls onTick right when it starts,
        // so the button is disabled immediately and a second request cannot start a second timer.
        CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 59000 ms remaining shows "59s".
                tvGetSms.setText(millisUntilFinished / 1000 + "s");
                tvGetSms.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetSms.setText("获取验证码");
                tvGetSms.setEnabled(true);
            }
        };
        timer.start();

    }

}
