/*
 * Screen on the activity_shop_details layout that reads a MapListItemBean.ShopsBean from the
 * launching intent in onCreate. The view and data hooks are empty, and network callbacks pass
 * straight through to BaseActivity.
 */
package com.dalbevex.member.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.MapListItemBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_details)
public class commonActivity extends BaseActivity {


    @ViewInject(R.id.activity_mobile_login_regist)
    TextView regist;
    /**
     * Extra key under which the caller must put the shop object as a Serializable.
     */
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopid";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Needs extras to be present, since bundle is used without a check, and the value under
        // TYPE_INTENT_SHOPID must be a MapListItemBean.ShopsBean, or the cast throws
        // ClassCastException.
        MapListItemBean.ShopsBean serializable = (MapListItemBean.ShopsBean) bundle.getSerializable(TYPE_INTENT_SHOPID);
    }

    @Override
    protected void initViews() {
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
