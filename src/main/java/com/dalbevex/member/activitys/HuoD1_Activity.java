/*
 * Shows one activity article: it fetches the article by activeId, renders the returned HTML in an
 * AgentWeb view and lets the user collect it or step to the previous or next article. Stepping
 * does not update this page; the new id is fetched and the activity restarts itself with that id.
 * Links tapped in the page pass through lanjie. Custom xingmi links open goods or shop screens,
 * and other links load in place while pageIndex counts the depth. The back arrow and back key use
 * pageIndex to restore the bottom bar or finish. The web disk cache is cleared on every pause,
 * resume and destroy.
 */
package com.dalbevex.member.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.lzy.okgo.model.HttpParams;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.login.MobileLoginActivity;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.MyDataBean;
import com.dalbevex.member.bean.ReportsEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.ActivityStackTrace;
import com.dalbevex.member.utils.SharedPreferencesUtils;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.StringUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.UserInfo;
import com.dalbevex.member.utils.ViewUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动详情页
 */

@ContentView(R.layout.activity_huodong)
public class HuoD1_Activity extends NewBaseActivity implements View.OnClickListener {

    @ViewInject(R.id.view_main)
    LinearLayout viewMain;
    /**
     * Navigation depth in the web view: 1 is the article itself, each link loaded in place adds
     * one, and each back press takes one away.
     */
    private int pageIndex = 1;
    String activeId;
    /**
     * Local copy of the favourites count, changed at once on each collect tap rather than re-read
     * from the server.
     */
    private int collectionNum;
    private boolean iscollection;
    /**
     * Whether the server reports a previous and a next article. Set on the first load and checked
     * before a switch request is sent.
     */
    private boolean up;
    private boolean next;
    /**
     * Always 2 in this class. It is passed on as the "which" extra when switching and saved with
     * the last viewed article for logged-out users.
     */
    private int whichS = 2;
    private LinearLayout llUp;
    private LinearLayout llNext;
    private LinearLayout llCollection;
    private ImageView imgCollection;
    private TextView tvCollection;
    private ImageView imgBottomBoder;
    private FrameLayout flBottomLayout;
    private ImageView taskbar;
    private TextView tvTitle;
    private ImageView imgBack;
    private ImageView imgBack1;
    /**
     * Stays null until the first detail request succeeds and setHtml runs, which is why the back
     * handlers check it.
     */
    private AgentWeb mAgentWeb;
    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setWindowStatusBarColor(this, R.color.black);
        // Rescales the already inflated view tree for the screen-adaptation library.
        ScreenAdapterTools.getInstance().reset(this);
        ScreenAdapterTools.getInstance().loadView(getWindow().getDecorView()); //加载view
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        activeId = intent.getStringExtra("activeId");
        int banner = intent.getIntExtra("banner", -1);
        // Starts the first load (not a switch). Its success handler writes to the views looked up
        // below and calls setHtml.
        getReportsData(false, "");
        llUp = findViewById(R.id.ll_up);
        llNext = findViewById(R.id.ll_next);
        llCollection = findViewById(R.id.ll_collection);
        imgCollection = findViewById(R.id.img_collection);
        tvCollection = findViewById(R.id.tv_collection);
        imgBottomBoder = findViewById(R.id.img_bottom_boder);
        flBottomLayout = findViewById(R.id.fl_bottom_layout);

        taskbar = findViewById(R.id.taskbar);
        tvTitle = findViewById(R.id.tv_title);
        imgBack = findViewById(R.id.img_back);
        imgBack1 = findViewById(R.id.img_back1);
        // Sizes the status-bar spacer now with an empty title; the real title is set when the
        // detail response arrives.
        initTitle("");

        // Banner 0 hides the bottom bar. Any other value keeps it, including -1 when the extra is
        // missing as in the intent built for prev/next. viewMain then gets 50dp of bottom padding
        // so the bar does not cover the page.
        if (banner == 0) {
            imgBottomBoder.setVisibility(View.GONE);
            flBottomLayout.setVisibility(View.GONE);
        } else {
            viewMain.setPadding(0, 0, 0, ViewUtils.dp2px(activity, 50));
        }

        llUp.setOnClickListener(this);
        llNext.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgBack1.setOnClickListener(this);
    }

    /**
     * Builds a fresh AgentWeb inside viewMain with a blank URL, then loads the article HTML
     * directly as data. The mime type carries the UTF-8 charset because the encoding argument is
     * null.
     */
    private void setHtml(String content) {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(viewMain, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#000000"), 3)//设置进度条颜色与高度
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局都刷新
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings。
                .go("");
        myWebView = mAgentWeb.getWebCreator().getWebView();
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        mAgentWeb.getWebCreator().getWebView().getSettings().setJavaScriptEnabled(true);//设置js可用
        mAgentWeb.getUrlLoader().loadData(content, "text/html; charset=UTF-8", null);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Installing MywebClient makes every link in the page go through lanjie.
        myWebView.setWebViewClient(new MywebClient());
    }

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };


    class MywebClient extends WebViewClient {//重写WebViewClient类处理WebView的通知事件
        //重写shouldOverrideUrlLoading()方法，使得打开网页时，不用再打开系统浏览器
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            lanjie(url, webView);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    // 拦截页面内的跳转：xingmi:// 链接打开商品或店铺，其余链接在当前页加载
    private void lanjie(String url, WebView webView) {
        Log.i("test", url);
        if (url != null) {
            // The scheme is the text before the first "://". A URL without it leaves the whole URL
            // here and goes to the normal-link branch.
            String scheme = url.split("://")[0];
            if (scheme.equals("xingmi")) {
                String path = url.replace("xingmi://", "");
                if (!path.equals("close")) {
                    String[] parts = path.split("&");
                    if (path.contains("&")) {
                        String[] firstPair = parts[0].split("=");
                        String[] secondPair = parts[1].split("=");
                        ActivityStackTrace.gotoGoodsDetailsActivity(activity, secondPair[1], firstPair[1]);
                    } else {
                        String[] firstPair = parts[0].split("=");
                        if (firstPair[0].equals("shopid")) {
                            ActivityStackTrace.gotoShopDetailsActivity(activity, Integer.parseInt(firstPair[1]));
                        }
                    }
                }
            } else {
                // Loading a page in place hides the bottom bar and removes the padding reserved
                // for it, then deepens pageIndex, for example from 1 to 2.
                webView.loadUrl(url);//加载新的url
                imgBottomBoder.setVisibility(View.GONE);
                flBottomLayout.setVisibility(View.GONE);
                viewMain.setPadding(0, 0, 0, 0);
                pageIndex++;
                Log.i("webPage", "" + pageIndex);
            }
        }
    }


    @Override
    protected void initDatas() {

    }


    //收藏/取消收藏
    private void setCollection(String contentType) {
        // type "1" is sent when onClick is removing the favourite and "0" when adding it.
        HttpParams params = new HttpParams();
        params.put("activeId", activeId, new boolean[0]);
        params.put("type", contentType, new boolean[0]);

        OkGoUtils.getInstance().postByOkGo("https://api.app.example/active/collect/" + UserInfo.getToken(), params, MyDataBean.class, new Callback<MyDataBean>() {
            @Override
            public void onSuccess(MyDataBean response, int statusCode) {
                // Only a non-zero error code shows the server message. The icon, text and count
                // were already changed by onClick before this request.
                if (response.getErrorCode() != 0) {
                    ToastUtil.showToast(response.getMessage(), activity);
                }
            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });

    }

    /**
     * With isSwitch false this loads the current activeId into this page. With isSwitch true the
     * extra type ("prev" or "next") is sent and the response is used only to restart the activity
     * on the neighbouring article.
     */
    private void getReportsData(final boolean isSwitch, String strType) {

        HttpParams params = new HttpParams();
        params.put("token", UserInfo.getToken(), new boolean[0]);
        if (isSwitch) {
            params.put("type", strType, new boolean[0]);
        }

        OkGoUtils.getInstance().getByOkGo("https://api.app.example/active/detail/" + activeId, params, ReportsEntity.class, new Callback<ReportsEntity>() {
            @Override
            public void onSuccess(ReportsEntity response, int statusCode) {
                if (response.getErrorCode() == 0) {

                    // activeId is replaced by the id from the response; on a switch this is the
                    // neighbour's id that the new intent carries.
                    activeId = "" + response.getData().getActive().getId();


                    if (isSwitch) {

                        // The restarted activity gets no banner extra, so it keeps the bottom bar.
                        // Finishing here with no transition makes the switch look like an in-place
                        // update.
                        Intent intent = new Intent(activity, HuoD1_Activity.class);
                        intent.putExtra("activeId", activeId);
                        intent.putExtra("cid", CommuniqueListActivity.cid);
                        intent.putExtra("which", whichS);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {


                        // Sets the collect button from the server count, for example 5 and
                        // collected gives "已收藏 (5)".
                        collectionNum = response.getData().getActive().getFavorites();
                        iscollection = response.getData().getActive().isCollected();
                        if (iscollection) {
                            imgCollection.setImageResource(R.drawable.collection_true);
                            tvCollection.setText("已收藏" + " (" + collectionNum + ")");
                        } else {
                            imgCollection.setImageResource(R.drawable.star_ico);
                            tvCollection.setText("收藏(" + collectionNum + ")");
                        }

                        up = response.getData().getActive().isPrevious();
                        next = response.getData().getActive().isNext();


                        initTitle(response.getData().getActive().getDescription());
                        // For logged-out users the article id, description and which value are
                        // saved under keys suffixed with the intent's cid. For example, cid 4
                        // writes aId4, aName4 and which4.
                        if (UserManager.getInstance().isLogin() == false) {//未登陆
                            int cid = getIntent().getIntExtra("cid", -1);
                            SharedPreferencesUtils.saveInt(activity, "aId" + cid, Integer.parseInt(activeId));
                            SharedPreferencesUtils.saveString(activity, "aName" + cid, response.getData().getActive().getDescription());
                            SharedPreferencesUtils.saveInt(activity, "which" + cid, whichS);
                        }
                        // The content is passed through StringUtil.subRangeString with the HTML
                        // comment markers before it is rendered.
                        setHtml(StringUtil.subRangeString(response.getData().getActive().getContent(), "<!--", "-->"));
                    }

                }

            }

            @Override
            public void onError(Throwable e, int statusCode) {

            }
        });

    }

    /**
     * Sets the status-bar spacer to the real status bar height, which assumes the spacer sits in a
     * LinearLayout, then shows the title. It is called with "" from initViews and again with the
     * description.
     */
    public void initTitle(String title) {

        int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) taskbar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        taskbar.setLayoutParams(layoutParams);

        tvTitle.setText(title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_up:
                // The switch is only requested when the server said a neighbour exists; otherwise
                // a toast says this is the first or last article.
                if (up) {
                    getReportsData(true, "prev");
                } else {
                    ToastUtil.showToast("当前是第一篇", activity);
                }

                break;
            case R.id.ll_next:
                if (next) {
                    getReportsData(true, "next");
                } else {
                    ToastUtil.showToast("已经是最后一篇了", activity);
                }
                break;
            case R.id.ll_collection:
                // Logged-out taps open login and leave the collect state unchanged.
                if (UserManager.getInstance().isLogin()) {
                    // The UI flips before the request is sent. For example, collected with count 5
                    // sends "1" and shows "收藏 (4)".
                    if (iscollection) {
                        setCollection("1");
                        iscollection = false;
                        imgCollection.setImageResource(R.drawable.star_ico);
                        collectionNum--;
                        tvCollection.setText("收藏 (" + collectionNum + ")");

                    } else {
                        setCollection("0");
                        iscollection = true;
                        imgCollection.setImageResource(R.drawable.collection_true);
                        collectionNum++;
                        tvCollection.setText("已收藏 (" + collectionNum + ")");
                    }
                } else {
                    startActivity(new Intent(activity, MobileLoginActivity.class));
                }
                break;
            case R.id.img_back:
                // Back arrow: reaching page 1 restores the bottom bar and padding, and reaching 0
                // finishes the activity. The activity also finishes when AgentWeb has no history
                // to go back to, or no page was loaded.
                pageIndex--;
                Log.i("webPage", "" + pageIndex);
                // Example: after one in-page link pageIndex is 2. A back press makes it 1 and
                // restores the bar, then AgentWeb goes back to the article. On the article itself
                // pageIndex drops from 1 to 0 and the activity finishes.
                if (pageIndex == 1) {
                    imgBottomBoder.setVisibility(View.VISIBLE);
                    flBottomLayout.setVisibility(View.VISIBLE);
                    viewMain.setPadding(0, 0, 0, ViewUtils.dp2px(activity, 50));
                }
                if (pageIndex == 0) {
                    finish();
                }
                if (mAgentWeb == null || !mAgentWeb.back()) {
                    finish();
                }
                break;
            case R.id.img_back1:
                finish();
                break;

        }


    }


    //重写onPause、onResume、onDestroy方法，当activity进行对应的跳转或者销毁操作的时候，清除webview的缓存
    @Override
    public void onPause() {
        // Clearing the cache before super runs on pause, resume and destroy alike.
        AgentWebConfig.clearDiskCache(activity);
        super.onPause();
    }

    @Override
    public void onResume() {
        AgentWebConfig.clearDiskCache(activity);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        AgentWebConfig.clearDiskCache(activity);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Runs for the back key, using the same counter rules as the back arrow. AgentWeb gets the
        // key first, and only keys it does not consume reach default handling. Other keys go
        // straight to default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Unlike the back arrow, reaching page 1 here shows the bottom bar again without restoring
        // the 50dp padding.
        pageIndex--;
        if (pageIndex == 1) {
            imgBottomBoder.setVisibility(View.VISIBLE);
            flBottomLayout.setVisibility(View.VISIBLE);
        }
        if (pageIndex == 0) {
            finish();
        }
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);


    }


}
