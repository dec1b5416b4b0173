/*
 * Shows the details of one honour item. onCreate takes an int type from the launching intent and
 * requests that item for the current user token. The response arrives in netCallback, which fills
 * the image, acquired date, name and condition views. A failed request shows a network-error
 * toast.
 */
package com.dalbevex.member.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.GloryDetailsBean;
import com.dalbevex.member.utils.ImageUtils;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 荣耀详情
 */
@ContentView(R.layout.activity_honor_details)
public class HonorDetailsActivity extends BaseActivity {
    @ViewInject(R.id.image)
    ImageView imageIv;
    @ViewInject(R.id.time)
    TextView timeTv;
    @ViewInject(R.id.name)
    TextView nameTv;
    @ViewInject(R.id.condition)
    TextView conditionTv;

    public static final String TYPE_INTENT = "type_intent";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The int extra is turned into a string because it becomes a URL path segment.
        request(getIntent().getExtras().getInt(TYPE_INTENT) + "");
    }


    @Override
    public void netCallback(int type, BaseBean bean) {
        super.netCallback(type, bean);
        // The cast holds because request registers GloryDetailsBean as the response class for its
        // only request code, 1.
        GloryDetailsBean gdb = (GloryDetailsBean) bean;
        // Owned items show the normal image; items not yet owned show the greyed "ash" image.
        if (gdb.getGlory().isOwned()) {
            ImageUtils.imageLoad(imageIv, gdb.getGlory().getImg());
        } else {
            ImageUtils.imageLoad(imageIv, gdb.getGlory().getAshImg());
        }
        // A null or empty acquired date shows the "not obtained" placeholder text instead of a
        // blank field.
        if (TextUtils.isEmpty(gdb.getGlory().getAcquiredDate()))
            timeTv.setText("未获取");
        else
            timeTv.setText(gdb.getGlory().getAcquiredDate());

        nameTv.setText(gdb.getGlory().getName());
        conditionTv.setText(gdb.getGlory().getDetail());
    }

    @Override
    public void netCallbackError(int type) {
        super.netCallbackError(type);
        ToastUtil.showToast("网络错误", this);
    }

    private void request(String type) {
        // The token and the type are both path segments, for example token abc and type 3 give
        // …/detail/abc/3.
        RequestParams params = new RequestParams("https://api.app.example/glory/detail/" + UserInfo.token + "/" + type);
        reqNet(params, 1, GloryDetailsBean.class);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }
}
