/*
 * Screen that inflates the shop-details layout and, in onCreate, reads a serializable shop entry
 * from the intent extras; its view setup and data loading are empty, and its network callbacks
 * only pass through to the base class.
 */
package com.dalbevex.member.activitys.my;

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
public class OrderActivity extends BaseActivity {
    /**
     * Extras key under which the caller must put a MapListItemBean.ShopsBean; onCreate casts
     * whatever is stored there, so a different type throws ClassCastException, and starting the
     * screen with no extras at all makes getExtras() return null.
     */
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopid";
    @ViewInject(R.id.activity_mobile_login_regist)
    TextView regist;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapListItemBean.ShopsBean entity = (MapListItemBean.ShopsBean) getIntent().getExtras().getSerializable(TYPE_INTENT_SHOPID);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void netCallback(int what, BaseBean bean) {
        super.netCallback(what, bean);
    }

    @Override
    public void netCallbackError(int what) {
        super.netCallbackError(what);
    }

}
