/*
 * Shows an about screen with the installed version name, an embedded web page loaded through
 * AgentWeb, and a button that asks the server whether a newer version exists. The check sends the
 * current version name in the query string. A response with errorCode 0 either opens an update
 * dialog or reports that the app is current, and a network failure shows a toast. The dialog's
 * confirm button opens the download link in a browser.
 */
package com.dalbevex.member.activitys.my;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.dalbevex.member.R;
import com.dalbevex.member.base.NewBaseActivity;
import com.dalbevex.member.bean.VersionEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.okgo.Callback;
import com.dalbevex.member.okgo.OkGoUtils;
import com.dalbevex.member.utils.AppUtil;
import com.dalbevex.member.utils.IntentUtils;
import com.dalbevex.member.utils.ToastUtil;
import com.dalbevex.member.utils.ViewUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于页面
 */
@ContentView(R.layout.activity_my_about_new)
public class AboutActivity extends NewBaseActivity {

    @ViewInject(R.id.web_view)
    LinearLayout mWebView;
    /**
     * Page loaded into the embedded web view by setWebView().
     */
    String urlStr = "https://api.shop.example/htmls/about.html";
    @ViewInject(R.id.btn_update)
    private Button btnUpdate;
    @ViewInject(R.id.tv_versionName)
    private TextView tvVersionName;
    private AgentWeb mAgentWeb;
    public static final String TYPE_INTENT_SHOPID = "type_intent_shopid";
    private String versionName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        versionName = AppUtil.getAppVersionName(activity);
        // The version name is shown with a leading "v", so a name x.y appears as vx.y.
        tvVersionName.setText("v" + versionName);
    }

    @Override
    protected void initViews() {
        ViewUtils.initTitle(activity, "关于示例应用");

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVersionName();
            }
        });

        setWebView();
    }

    private void setWebView() {
        // The web view is created inside the mWebView LinearLayout and fills it. The progress
        // indicator is fully transparent, a failed main-frame load shows agentweb_error_page, and
        // links to other apps prompt the user first.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.parseColor("#00000000"), 3)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()//创建AgentWeb。
                .ready()
                .go(urlStr);

        // These settings are changed after go() has already started loading. Zoom is off, and wide
        // viewport together with overview mode fits the page to the screen width.
        mAgentWeb.getAgentWebSettings().getWebSettings().setSupportZoom(false); //不允许webview支持缩放
        mAgentWeb.getAgentWebSettings().getWebSettings().setLoadWithOverviewMode(true);//自适应屏幕
        mAgentWeb.getAgentWebSettings().getWebSettings().setUseWideViewPort(true);//自适应屏幕
    }


    /**
     * 获取当前版本
     */
    private void getVersionName() {
        // The server decides from the currentVersion query value; the version name is read again
        // here rather than taken from the versionName field.
        String url = "https://api.shop.example/notice/app_version?currentVersion=" + AppUtil.getAppVersionName(activity);
        OkGoUtils.getInstance().getByOkGo(url, null, VersionEntity.class, new Callback<VersionEntity>() {
            @Override
            public void onSuccess(VersionEntity data, int statusCode) {
                // Only errorCode 0 is handled. Other codes give the user no feedback.
                if (data.getErrorCode() == 0) {
                    // isLatest false means a newer build exists, and the notice supplies the
                    // dialog's title, text and download link.
                    if (!data.getData().isLatest()) {
                        showDialog(data.getData().getNotice());
                    } else {
                        ToastUtil.showToast("已是最新版本", activity);
                    }
                }
            }

            @Override
            public void onError(Throwable e, int statusCode) {
                // Every transport failure ends here with the same toast, whatever the status code.
                ToastUtil.showToast("网络错误", activity);
            }
        });
    }

    /**
     * getIsTips() == 1 makes the dialog blocking: Cancel and Back end the process and touching
     * outside does not close it.
     */
    public void showDialog(VersionEntity.DataBean.NoticeBean bean) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_donw);
        builder.setTitle((bean).getEntityName());
        builder.setMessage(bean.getDescription());
        builder.setPositiveButton("确定", (dialogInterface, which) -> {

            // Confirm opens the download link in the browser, stores false through saveVersion,
            // then closes the dialog.
            IntentUtils.openBrowser(activity, bean.getDownloadLink());
            UserManager.getInstance().saveVersion(false);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("取消", (dialogInterface, which) -> {
            if (bean.getIsTips() == 1) {
                System.exit(0);
            } else {
                dialogInterface.dismiss();
            }

        });
        // builder.show() creates and displays the dialog at once, so the forced-update settings
        // below apply to a dialog that is already visible.
        android.app.Dialog dialog = builder.show();
        if (bean.getIsTips() == 1) {
            dialog.setCanceledOnTouchOutside(false);
            // 创建监听
            DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Repeat count 0 limits this to the first Back event. Returning false leaves
                    // every other key to the dialog's default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        System.exit(0);
                    }
                    return false;
                }
            };
            dialog.setOnKeyListener(keyListener);
        }
        dialog.show();
    }

    @Override
    protected void initDatas() {

    }

}
