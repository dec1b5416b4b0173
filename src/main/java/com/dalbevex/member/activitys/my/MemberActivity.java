/*
 * Member card showcase: four card images, loaded as drawables, rotate in an auto-playing banner
 * with a circle indicator, and tapping the bottom view opens the member details screen. All setup
 * runs in onCreate after the base class has created the activity; initViews, initDatas and the
 * network callbacks add nothing of their own.
 */
package com.dalbevex.member.activitys.my;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 获取会员
 */
@ContentView(R.layout.activity_menber_gain_layout)
public class MemberActivity extends BaseActivity {

    @ViewInject(R.id.top_layout)
    View mTopView;

    @ViewInject(R.id.bot_view)
    View mBotView;
    public static final String TYPE_INTENT = "type_intent";
    @ViewInject(R.id.iv1)
    ImageView mIv1;
    @ViewInject(R.id.iv2)
    ImageView mIv2;
    @ViewInject(R.id.iv3)
    ImageView mIv3;
    @ViewInject(R.id.iv4)
    ImageView mIv4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens member details whichever card is showing.
        mBotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackTrace.gotoMemberDetailsActivity(MemberActivity.this);
            }
        });
        // Order here is the slide order; the list is filled before initBanner because setImages
        // receives it there.
        list.add(ContextCompat.getDrawable(this, R.drawable.icon_card_puka));
        list.add(ContextCompat.getDrawable(this, R.drawable.icon_card_yinka));
        list.add(ContextCompat.getDrawable(this, R.drawable.icon_card_jinka));
        list.add(ContextCompat.getDrawable(this, R.drawable.icon_card_baijin));
        initBanner();
    }

    @Override
    protected void initViews() {
    }

    /**
     * Same four resource ids, in the same order, as the drawables loaded in onCreate.
     */
    int[] drawableCards = {R.drawable.icon_card_puka,
            R.drawable.icon_card_yinka,
            R.drawable.icon_card_jinka,
            R.drawable.icon_card_baijin};

    ArrayList<Drawable> list = new ArrayList<>();

    @ViewInject(R.id.home_top)
    Banner banner;

    public void initBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // The images are Drawable objects, not URLs, so the loader casts each path to Drawable and
        // sets it directly on the ImageView.
        banner.setImageLoader(new ImageLoaderInterface() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                ((ImageView) imageView).setImageDrawable((Drawable) path);
            }

            @Override
            public View createImageView(Context context) {
                return null;
            }
        });
        // start() comes last, after the images, style, timing and indicator have been set.
        banner.setImages(list);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        // With the 3000 ms delay, auto-play advances one card every 3 seconds, so the four cards
        // go round every 12 seconds.
        banner.isAutoPlay(true);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {

                    }
                })
                .start();
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void netCallback(int flag, BaseBean bean) {
        super.netCallback(flag, bean);
    }

    @Override
    public void netCallbackError(int flag) {
        super.netCallbackError(flag);
    }
}
