/*
 * Home-page fragment that serves as a ViewSwitcher factory: each child the switcher asks for is a
 * transparent, center-cropped ImageView that fills its parent. initData routes to requestDatas,
 * and a card change routes its real position to setBlurBg.
 */
package com.dalbevex.member.activitys;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.dalbevex.member.base.BaseFragment;

/**
 * 主界面主页面
 */
public class MainHomeFragment extends BaseFragment implements ViewSwitcher.ViewFactory {

    public static MainHomeFragment newInstance() {
        MainHomeFragment fragment = new MainHomeFragment();
        return fragment;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        requestDatas();
    }

    private void requestDatas() {


    }

    /**
     * The switcher calls this for each child it creates; MATCH_PARENT FrameLayout params fit
     * ViewSwitcher, which is a FrameLayout.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(getActivity());
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    /**
     * Only realposition is passed on to setBlurBg.
     */
    public void onCardChange(int realposition, int clickpos) {
        setBlurBg(realposition);

    }

    private void setBlurBg(int position) {

    }
}
