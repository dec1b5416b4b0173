/*
 * Screen that shows the privacy policy in an embedded WebView, loading a fixed url on open.
 */
package com.dalbevex.member.activitys.my;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The privacy policy page, served next to the terms page.
 */
@ContentView(R.layout.activity_privacy)
public class PrivacyActivity extends NewBaseActivity {
    public static final String PRIVACY_URL = "https://api.shop.example/htmls/privacy.html";

    @ViewInject(R.id.web_view)
    WebView mWebView;

    @Override
    protected void initViews() {
        ViewUtils.initTitle(this, "隐私政策");
        // Without a WebViewClient the WebView hands urls to an external browser. Setting one keeps
        // the page and its links inside this screen.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(PRIVACY_URL);
    }

    @Override
    protected void initDatas() {

    }
}
