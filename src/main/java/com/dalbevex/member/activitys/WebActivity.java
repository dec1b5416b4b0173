/*
 * Web page screen on NewBaseActivity: initViews reads a title and a URL from the launching
 * intent's extras, puts the title on the TitleBar and loads the URL in the BridgeWebView. The
 * launching intent must carry extras holding strings under TYPE_INTENT_TITLE and TYPE_INTENT_URL.
 * The network callbacks pass straight through to the base class.
 */
package com.dalbevex.member.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.itheima.view.BridgeWebView;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.ui.TitleBar;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_web2)
public class WebActivity extends NewBaseActivity {

    View v;
    String titleStr = "";
    /**
     * Starting value only; initViews replaces it with whatever the URL extra holds before any page
     * loads, null included.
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
        // initTitle is given a fixed title before the extras are read; mTitleBar then receives the
        // title taken from the extra.
        ViewUtils.initTitle(activity,"等级及星球卡规则");
        // getExtras() is used without a check, so the activity must be started with extras
        // present.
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
