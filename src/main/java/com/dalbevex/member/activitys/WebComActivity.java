/*
 * Web page screen on BaseActivity: initViews reads title and URL strings from the launching
 * intent's extras under TYPE_INTENT_TITLE and TYPE_INTENT_URL, shows the title on the TitleBar and
 * loads the URL into the BridgeWebView. The launching intent must carry extras, since getExtras()
 * is used without a check. Network callbacks pass straight to the base class.
 */
package com.dalbevex.member.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.itheima.view.BridgeWebView;
import com.dalbevex.member.R;
import com.dalbevex.member.base.BaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.ui.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_web)
public class WebComActivity extends BaseActivity {

    View v;
    String titleStr = "";
    /**
     * Starting value only; initViews overwrites it with the URL extra, null included, before
     * loading.
     */
    String urlStr = "http://api.shop.example/htmls/index.html";
    @ViewInject(R.id.titlebar)
    TitleBar mTitleBar;

    @ViewInject(R.id.web_view)
    BridgeWebView mBdwebview;
    public static final String TYPE_INTENT_TITLE = "type_intent_t";
    public static final String TYPE_INTENT_URL = "type_intent_u";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {

        // These key strings equal those in WebActivity, so the same extras can open either screen.
        titleStr = getIntent().getExtras().getString(TYPE_INTENT_TITLE);
        urlStr = getIntent().getExtras().getString(TYPE_INTENT_URL);

        mTitleBar.setTitleText(titleStr);
        mBdwebview.loadUrl(urlStr);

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
    public class MyJavaSctiptInterface {

        private Activity mActivity;

        public MyJavaSctiptInterface(Activity activity) {
            mActivity = activity;
        }



        public void callPhone(String[] params) {


        }
    }

}
