/*
 * Drives one screen used both for sign-up and for password reset, chosen by an int extra stored
 * under TYPE_INTENT. The user enters a phone number, asks for a verification code, then submits
 * phone, password and code. Both requests go through the base class helpers reqNetGet and reqNet
 * with request codes 1 and 2. The results come back through netCallback or netCallbackError, keyed
 * by the same codes. A 60-second CountDownTimer held in a field keeps the send button disabled
 * after a code is sent, and onDestroy cancels it.
 */
package com.dalbevex.member.activitys.login;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.SendCodeBean;
import com.dalbevex.member.bean.UserBean;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.StringUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 注册，获取验证码，忘记密码，找回密码，输入手机号 获取验证码界面
 */
@ContentView(R.layout.activity_regist)
public class RegistActivity extends BaseActivity {

    /**
     * Intent extra key; its int value must be RESTPWD_INTENT or REGIST_INTENT for onCreate to
     * change the title, hint and button text.
     */
    public static final String TYPE_INTENT = "type_intent";
    //重置密码
    public static final int RESTPWD_INTENT = 1;
    //注册
    public static final int REGIST_INTENT = 2;
    //手机号
    @ViewInject(R.id.activity_regist_mobile)
    EditText mobile;
    //验证码
    @ViewInject(R.id.activity_regist_code)
    EditText code;
    //发送验证码按钮
    @ViewInject(R.id.activity_regist_code_send_btn)
    TextView codeSendBtn;
    @ViewInject(R.id.activity_regist_pwd)
    EditText pwd;
    //提交注册按钮
    @ViewInject(R.id.activity_regist_submit_btn)
    TextView submitBtn;
    @ViewInject(R.id.activity_regist_pwd_visiblity)
    ImageView pwdVisiblity;

    @ViewInject(R.id.activity_regist_back)
    ImageView back;

    //直接登录
    @ViewInject(R.id.activity_mobile_login_but)
    TextView mLoginBut;

    @ViewInject(R.id.title)
    TextView mTitleTv;

    @ViewInject(R.id.user_xieyi)
    TextView userAgreement;
    //用户协议

    private MaterialDialog progressDialog;
    private CountDownTimer timer;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取上个页面传过来的值
        int type=getIntent().getExtras().getInt(TYPE_INTENT);
        // getExtras() returns null when the starting intent has no extras, which would throw one
        // line above, so callers must put TYPE_INTENT. A missing key reads as 0, which matches
        // neither branch and leaves the layout's own texts.
        if (RESTPWD_INTENT==type){
            mTitleTv.setText("密码找回");
            pwd.setHint("请输入新密码");
            submitBtn.setText("密码找回");
        }else if (REGIST_INTENT==type){
            mTitleTv.setText("注册");
            pwd.setHint("请输入密码");
            submitBtn.setText("注册");
        }
    }

    @Override
    protected void initViews() {
        // Indeterminate progress dialog for the register request; requestRegist shows it and both
        // register callbacks dismiss it.
        progressDialog = new MaterialDialog.Builder(this)
                .content("请求中...")
                .progress(true, 0)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })
                .build();
        Drawable phoneIcon = getResources().getDrawable(R.drawable.ic_phone);
        // setCompoundDrawables draws each drawable at its own bounds, so the pixel bounds must be
        // set first or the icon would not appear.
        phoneIcon.setBounds(0,0,42,60);
        mobile.setCompoundDrawables(phoneIcon,null,null,null);

        Drawable pwdIcon = getResources().getDrawable(R.drawable.ic_pwd_white);
        pwdIcon.setBounds(0,0,42,53);
        pwd.setCompoundDrawables(pwdIcon,null,null,null);

        Drawable codeIcon = getResources().getDrawable(R.drawable.ic_verification);
        codeIcon.setBounds(0,0,42,60);
        code.setCompoundDrawables(codeIcon,null,null,null);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null until the first code is sent; cancelling stops onTick and onFinish from
        // touching the button of a destroyed screen.
        if (null != timer) {
            timer.cancel();
        }
    }


    @Event(value = {R.id.activity_regist_back, R.id.activity_regist_pwd_visiblity,
    R.id.activity_regist_code, R.id.activity_regist_code_send_btn, R.id.user_xieyi,
    R.id.activity_regist_submit_btn, R.id.activity_mobile_login_but},type = View.OnClickListener.class)
    private void getEvent(View v){
        // Each case matches an id listed in the @Event annotation; a listed id without a case is
        // ignored.
        switch (v.getId()) {
            case R.id.activity_regist_back:
                this.finish();
                break;
            case R.id.activity_regist_code_send_btn:
                requestCode();
                break;
            case R.id.activity_regist_submit_btn:
                requestRegist();
                break;
            case R.id.activity_regist_pwd_visiblity:
                changeMode();
                break;
            case R.id.activity_mobile_login_but:
                //登录
                ActivityStackTrace.gotoLoginEnterActivity(this);
                finish();
                break;
            case R.id.user_xieyi:
                ActivityStackTrace.gotoUsageActivity(this);
                break;
        }
    }

    /**
     * 密文或明文
     */
    private void changeMode() {

        // The icon's selected state alone decides visibility, and it flips on every tap.
        pwdVisiblity.setSelected(!pwdVisiblity.isSelected());
        pwdVisiblity.requestLayout();

        // Selected means plain text and unselected means masked. Swapping the transformation
        // method moves the cursor, so the code after this branch puts it back at the end of the
        // password.
        if (pwdVisiblity.isSelected()) {
            //可以查看
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //不可查看
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        //光标移到末尾
        pwd.setSelection(pwd.getText().length());
    }

    @Override
    public void netCallback(int requestCode, BaseBean baseBean) {
        super.netCallback(requestCode, baseBean);
        //返回发送验证码请求
        if (requestCode==1){
            // Request code 1 is the send-code request from requestCode(); code 2 below is the
            // register request from requestRegist().
            showToast("验证码已发送，请注意查收");
            SendCodeBean sendCodeBean = (SendCodeBean) baseBean;
            //验证码倒计时
            timer = new CountDownTimer(1000 * 60, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished / 1000 is integer division, so with 42 500 ms left the
                    // label reads 重新发送(42).
                    codeSendBtn.setText(String.format("重新发送(%d)", millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // After a successful send, only this callback makes the send button usable
                    // again, so the next code request waits the full 60 seconds.
                    codeSendBtn.setText("发送验证码");
                    codeSendBtn.setEnabled(true);
                }
            };
            timer.start();
        }else if (requestCode==2){
            //提交注册返回
            setResult(RESULT_OK);
            // finish() returns at once and the lines after it still run, so the submit button and
            // progress dialog are reset before the screen closes; RESULT_OK is set just above for
            // the caller.
            finish();
            submitBtn.setEnabled(true);
            progressDialog.dismiss();
        }
    }

    @Override
    public void netCallbackError(int type) {
        super.netCallbackError(type);
        // Error types mirror the request codes. Re-enabling the button lets the user retry, and
        // only the register error closes the progress dialog, since only that request opened it.
        if (1==type){
            showToast("验证码失败");
            codeSendBtn.setEnabled(true);
        }else if (2==type){
            showToast("注册失败");
            submitBtn.setEnabled(true);
            progressDialog.dismiss();
        }
    }

    /**
     * 请求验证码
     */
    private void requestCode() {
        //校验手机号
        if (!StringUtil.isPhoneNumber(mobile.getText().toString())) {
            showToast("请输入正确的手机号");
            return;
        }
        //禁止发送按钮
        codeSendBtn.setEnabled(false);
        //网络操作
        RequestParams params = new RequestParams("https://api.shop.example/user/sendCode/"+mobile.getText().toString());
        // The phone number is appended to the URL path as typed. The button was disabled just
        // before this call so repeated taps send nothing until an error or the countdown
        // re-enables it.
        reqNetGet(params, 1, SendCodeBean.class);
    }

    /**
     * 注册请求
     */
    private void requestRegist() {
        //校验手机号
        if (!StringUtil.isPhoneNumber(mobile.getText().toString())) {
            showToast("请输入正确的手机号");
            return;
        }
        // Checks run in the order phone, password length, code, and the first failure shows its
        // message and stops. For example, a 5-character password fails here even when the code is
        // empty.
        if (pwd.getText().toString().length()<6){
            Toast.makeText(activity,"密码至少6个字符！",Toast.LENGTH_LONG).show();
            return;
        }
        if (StringUtil.isEmpty(code.getText().toString())) {
            showToast("请输入验证码");
            return;
        }
        // The dialog and the disabled button block double submits until netCallback or
        // netCallbackError handles code 2.
        progressDialog.show();
        //禁止提交按钮
        submitBtn.setEnabled(false);
        //网络操作
        RequestParams params = new RequestParams("https://api.shop.example/user/register");
        // The form goes out as body parameters principal (phone), credential (password) and code,
        // and the response is parsed as UserBean under request code 2.
        params.addBodyParameter("principal", mobile.getText().toString());
        params.addBodyParameter("credential", pwd.getText().toString());
        params.addBodyParameter("code", code.getText().toString());
        reqNet(params, 2, UserBean.class);
    }
}
