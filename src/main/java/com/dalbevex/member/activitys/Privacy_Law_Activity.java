/*
 * Privacy and legal menu with three text entries: the first opens a screen through
 * ActivityStackTrace.gotoTicklingActivity, the second starts PrivacyActivity with an explicit
 * Intent, and the third opens ActivityStackTrace.gotoUsageActivity. The layout and the three
 * TextView fields are injected by xUtils annotations, and the listeners set in initViews rely on
 * those fields being filled by then.
 */
package com.dalbevex.member.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.activitys.my.PrivacyActivity;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_privacy_law)
public class Privacy_Law_Activity extends NewBaseActivity {

    @ViewInject(R.id.tv_fankui)
    private TextView tv_fk;

    @ViewInject(R.id.tv_yinsi)
    private TextView tv_ys;

    @ViewInject(R.id.tv_shiyong)
    private TextView tv_sy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this , "隐私和法律");
        tv_fk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first entry delegates to the shared navigation helper instead of building an
                // Intent here.
                ActivityStackTrace.gotoTicklingActivity(activity);
            }
        });
        tv_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other two entries, this one starts PrivacyActivity directly.
                startActivity(new Intent(activity , PrivacyActivity.class));
            }
        });
        tv_sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackTrace.gotoUsageActivity(activity);
            }
        });
    }

    @Override
    protected void initDatas() {

    }
}
