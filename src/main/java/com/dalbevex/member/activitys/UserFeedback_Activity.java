/*
 * Feedback screen that inflates activity_feedback and only sets its title through
 * ViewUtils.initTitle; initDatas loads nothing.
 */
package com.dalbevex.member.activitys;

import android.os.Bundle;

import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;

/**
 * 用户反馈信息
 */
@ContentView(R.layout.activity_feedback)
public class UserFeedback_Activity extends NewBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this,"用户反馈");
    }

    @Override
    protected void initDatas() {

    }
}
