/*
 * Test screen that shows a CircleProgressView and sets its progress when the views are set up;
 * initDatas loads nothing and both network callbacks only pass through to BaseActivity.
 */
package com.dalbevex.member.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bolex.circleprogresslibrary.CircleProgressView;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_test2)
public class TestActivity extends BaseActivity {


    @ViewInject(R.id.circleProgressView2)
    CircleProgressView mCircleProgressView;
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopid";



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {


        mCircleProgressView.getmProgressValue();

        // The value 50 is fixed, and since nothing else in this screen changes it, the view stays
        // at that progress.
        mCircleProgressView.setProgress(50);


    }

    @Override
    protected void initDatas() {




    }

    @Override
    public void netCallback(int servletCode, BaseBean bean) {
        super.netCallback(servletCode, bean);
    }

    @Override
    public void netCallbackError(int servletCode) {
        super.netCallbackError(servletCode);
    }


}
