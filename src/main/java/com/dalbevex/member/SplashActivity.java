/*
 * Shows a splash screen that displays the last saved welcome image, fetches a fresh ad, and moves
 * to the main screen after a short countdown. On start it loads the cached image, fires the ad
 * request with request code 1, and starts the timer. When the ad response arrives, netCallback
 * shows the new image and saves its image and link through UserManager for the next launch. The
 * skip button, the timer and onDestroy all share the one timer field, and each cancels it or
 * reacts to its ticks.
 */
package com.dalbevex.member;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetSplashADBean;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.GlideUtils;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.http.RequestParams;

public class SplashActivity extends NewBaseActivity {

    private ImageView imageView;
    private TextView tvPass;
    private int statusBarHeight;
    AlphaAnimation alphaAnimation;
    NetSplashADBean netSplashADBean;
    private CountDownTimer timer;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void initViews() {
        // The status bar height is read first so the skip button can sit below it. The top margin
        // is height + 24 raw pixels, not dp, so a 63 px bar gives 87 px. The button itself is 40
        // dp square.
        statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        setContentView(R.layout.activity_splash_layout);
        imageView = findViewById(R.id.img_splash);
        tvPass = findViewById(R.id.tv_pass);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewUtils.dp2px(activity, 40), ViewUtils.dp2px(activity, 40));
        params.gravity = Gravity.RIGHT;
        params.setMargins(0, statusBarHeight + 24, 24, 0);
        tvPass.setLayoutParams(params);
        // The cached image is loaded only when a non-empty URL was saved by an earlier ad
        // response.
        if (!TextUtils.isEmpty(UserManager.getInstance().getImageUrl())) {
            GlideUtils.imageLoad2(activity, UserManager.getInstance().getImageUrl(), imageView);
        }
        Log.i("test",UserManager.getInstance().getImageUrl());
        requestAd();
        // A tap opens the cached link when one is saved. Otherwise it opens the link from this
        // launch's ad response.
        imageView.setOnClickListener(v -> goBrowser(UserManager.getInstance().getUrl() == null ? netSplashADBean.getAd().getLink() : UserManager.getInstance().getUrl()));
        timer();
        tvPass.setOnClickListener(v -> {
            // The timer is cancelled first so a later tick cannot open the main screen a second
            // time.
            timer.cancel();
            ActivityStackTrace.gotoMainActivity(SplashActivity.this);
            finish();
        });

    }

    /**
     * Builds an ImageView that shows the given drawable, scaled with CENTER_CROP to fill its
     * bounds.
     */
    private View getPageView(@DrawableRes int id) {
        ImageView guideImage = new ImageView(this);
        guideImage.setImageResource(id);
        guideImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return guideImage;
    }

    private void timer() {
        // Runs for 4000 ms with 1000 ms ticks. Integer division shows whole seconds left, so 2998
        // ms shows "2". When a tick's quotient is 1 (for example at 1997 ms), it navigates and
        // finishes, so onFinish has nothing left to do.
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvPass.setText(millisUntilFinished / 1000 + "");
                if (millisUntilFinished / 1000 == 1) {
                    ActivityStackTrace.gotoMainActivity(SplashActivity.this);
                    finish();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks from opening the main screen after this activity is
        // gone.
        timer.cancel();
    }

    @Override
    public void netCallback(int code, BaseBean result) {
        super.netCallback(code, result);
        // Code 1 matches the request code passed in requestAd, so only the ad response is handled
        // here.
        if (code == 1) {
            netSplashADBean = (NetSplashADBean) result;
            GlideUtils.imageLoad2(activity, netSplashADBean.getAd().getImg(), imageView);
            // The saved image and link feed the next launch's initViews and the image click
            // handler.
            UserManager.getInstance().saveWelcomeImageUrl(netSplashADBean.getAd().getImg(), netSplashADBean.getAd().getLink());
        }
    }

    private void requestAd() {
        RequestParams params = new RequestParams("https://api.splash.example/ad");
        // Sends the request with code 1 and the class used to parse the response.
        reqNet(params, 1, NetSplashADBean.class, false);
    }

    public void goBrowser(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));//Url 就是你要打开的网址
        intent.setAction(Intent.ACTION_VIEW);
        // If no app can handle the VIEW intent, the exception is caught and printed, and the tap
        // does nothing.
        try {
            startActivity(intent); //启动浏览器
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
