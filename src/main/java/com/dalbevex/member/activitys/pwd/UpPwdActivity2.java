/*
 * Second step: it sends a verification code to the phone in the "phone" extra as soon as the
 * screen loads, then checks the code once the verify field is filled. A successful send starts a
 * 60-second countdown that hides the resend link until it ends; tapping resend restarts the
 * countdown and sends again. When the server accepts the code, UpPwdActivity3 opens with the phone
 * and the typed code and this screen closes; other replies show an error line under the input.
 */
package com.dalbevex.member.activitys.pwd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.CodeEntity;
import com.dalbevex.member.bean.MyDataBean;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.ui.view.VerifyEditText;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.ViewUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_up_pwd2)
public class UpPwdActivity2 extends NewBaseActivity implements View.OnClickListener{
    private TextView tvPhone;
    private TextView tvMiao;
    private TextView tvGetSms;
    private VerifyEditText veSms;
    private TextView tvSmsErr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重置
        ScreenAdapterTools.getInstance().reset(this);
        // 最简单粗暴的适配
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView());
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity,"修改密码");
        tvPhone = findViewById(R.id.tv_phone);
        tvMiao = findViewById(R.id.tv_miao);
        tvGetSms = findViewById(R.id.tv_get_sms);
        veSms = findViewById(R.id.ve_sms);
        tvSmsErr = findViewById(R.id.tv_sms_err);
        // The +86 prefix is for display only; every request below uses the bare extra.
        tvPhone.setText("+86  "+getIntent().getStringExtra("phone"));
        tvGetSms.setOnClickListener(this);
        // This fires when the verify field is complete, so each finished entry is checked at once
        // with no separate submit button.
        veSms.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText verifyEditText, String content) {
                checkCode(content);
            }
        });

    }

    @Override
    protected void initDatas() {
        // Calling getSms here sends the code when the screen opens, without any tap.
        getSms();
    }

    /**
     * Set from a successful send reply; checkCode's parameter of the same name shadows it, so the
     * value forwarded to step three is the typed code.
     */
    private String  code ;
    private void getSms() {
        OkGoUtils.getInstance().getByOkGo("https://api.member.example/user/sendCode/" + getIntent().getStringExtra("phone"), null,
                CodeEntity.class, new Callback<CodeEntity>() {
                    @Override
                    public void onSuccess(CodeEntity codeEntity, int statusCode) {


                        // The countdown starts only when the reply carries error code 0; any other
                        // code, or a network failure with its empty handler, leaves the resend
                        // controls unchanged.
                        if (codeEntity.getErrorCode() == 0){
                            code = codeEntity.getData().getCode() ;
                            timer();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, int statusCode) {
                    }
                });

    }
    private void  checkCode(String code){
        HttpParams params =new HttpParams() ;
        params.put("code",code) ;
        OkGoUtils.getInstance().getByOkGo("https://api.member.example/user/checkCode/" + getIntent().getStringExtra("phone"),
                params, MyDataBean.class,
                new Callback<MyDataBean>() {

                    @Override
                    public void onSuccess(MyDataBean myDataBean, int statusCode) {
                        // 0 means accepted, 102 expired, and any other code is treated as wrong;
                        // both failure cases reuse the same line under the input with different
                        // text.
                        if (myDataBean.getErrorCode()==0){
                            startActivity(new Intent(activity,UpPwdActivity3.class).putExtra("code",code)
                            .putExtra("phone",getIntent().getStringExtra("phone")));
                            finish();
                        }else if (myDataBean.getErrorCode()==102){
                            ToastUtil.showToast("验证码已过期！",activity);
                            tvSmsErr.setVisibility(View.VISIBLE);
                            tvSmsErr.setText("验证码已过期");
                        }else {
                            ToastUtil.showToast("验证码错误！",activity);
                            tvSmsErr.setText("验证码错误");
                            tvSmsErr.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, int statusCode) {

                    }
                });
    }

    private CountDownTimer countDownTimer;
    private void  timer(){
        // A resend starts the countdown on the tap and again on the reply: only the newest runs.
        if (countDownTimer != null) countDownTimer.cancel();
        // 60000 ms in 1000 ms steps gives about sixty ticks before onFinish.
        countDownTimer=new CountDownTimer(1000*60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45300 ms left shows "45s"; hiding the link on
                // every tick keeps it hidden for the whole count.
                tvMiao.setText(millisUntilFinished/1000+"s");
                tvGetSms.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // Swaps the countdown for the resend link; a tap on the link makes the countdown
                // visible again before restarting it.
                tvMiao.setVisibility(View.GONE);
                tvGetSms.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_get_sms:
                tvMiao.setVisibility(View.VISIBLE);
                tvGetSms.setVisibility(View.GONE);
                timer();
                getSms();
                break;
        }
    }
}
