/*
 * Provides the common base for the app's screens. onCreate locks portrait, sets the layout from
 * getLayoutId, binds annotated views, builds a loading dialog, wires the title bar buttons and
 * then calls initViews followed by initDatas. Requests go through xUtils with a NetCommonCallback
 * that parses a JSON envelope and calls the overridable netCallback or netCallbackError hooks.
 * Each resume reports to MobclickAgent and asks again for missing permissions until one result
 * comes back with a denial. A tap outside a focused EditText hides the soft keyboard.
 */
package com.dalbevex.member.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalbevex.member.R;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetCallBean;
import com.dalbevex.member.network.FooAnnotationExclusionStrategy;
import com.dalbevex.member.ui.TitleBar;
import com.dalbevex.member.utils.AppUtil;
import com.dalbevex.member.utils.StatusBarUtil;
import com.dalbevex.member.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class NewBaseActivity extends AppCompatActivity {
    protected Activity activity;//类似与全局变量activity
    @ViewInject(R.id.titlebar)
    protected TitleBar titleBar;//titleBar
    protected MaterialDialog loadingDialog;//loadingDialog
    private String versionName;//版本号
    private String tag = "";//友盟tag
    /**
     * onCreate replaces this with a Gson that uses the exclusion strategy, and the callbacks use
     * that one.
     */
    Gson gson = new Gson();
    JsonParser parser = new JsonParser();

    /**
     * Links requestPermissions in checkPermissions to the result handled in
     * onRequestPermissionsResult.
     */
    private int PERMISSON_REQUESTCODE = 0x99;

    /**
     * Checked on every resume while isNeedCheck is true; a subclass can replace the array to
     * change what is requested.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.WRITE_APN_SETTINGS

    };

    /**
     * Set to false once a request result holds any denial, so this instance stops prompting on
     * later resumes.
     */
    private boolean isNeedCheck = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtil.transparencyBar(activity);
        // Must come before x.view().inject so annotated fields such as titleBar can be found in
        // the content; a layout id of 0 leaves the content unset.
        setContentViewById(getLayoutId());
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        versionName = AppUtil.getAppVersionName(activity);
        gson = new GsonBuilder()
                .setExclusionStrategies(new FooAnnotationExclusionStrategy())
                .create();
        x.view().inject(this);
        // Built from the runtime subclass name, so a subclass named MainActivity gets "Testi:
        // MainActivity"; the same tag closes the page in onDestroy.
        tag = "Testi: " + getClass().getSimpleName();
        MobclickAgent.onPageStart(tag); //友盟数据统计
        loadingDialog = new MaterialDialog.Builder(this)
                .content("加载中...")
                .progress(true, 100)
                .build();

        // titleBar stays null when the layout has no view with that id, or no layout was set.
        if (titleBar != null) {
            titleBar.leftBtn.setVisibility(View.VISIBLE);
            titleBar.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            titleBar.rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBtnClick();

                }
            });

        }

        // Runs after injection and title bar wiring, so subclasses see bound views; data setup
        // comes last.
        initViews();
        initDatas();
    }


    /**
     * 0 is the default from getLayoutId and means no layout is set here.
     */
    protected void setContentViewById(int resId) {
        if (resId != 0) setContentView(resId);
    }

    /**
     * Shorthand that always shows the loading dialog.
     */
    public <T extends BaseBean> void reqNet(RequestParams params, int requestCode, Class<T> tClass) {
        reqNet(params, requestCode, tClass, true);
    }

    public <T extends BaseBean> void reqNetGet(RequestParams params, int requestCode, Class<T> tClass) {
        reqNetGet(params, requestCode, tClass, true);
    }

    public <T extends BaseBean> void reqNet(RequestParams params, int requestCode, Class<T> tClass, Boolean isLoad) {
        // The dialog is shown after dispatch and closed in the callback's onFinished.
        x.http().post(params, new NetCommonCallback<>(requestCode, tClass));
        if (isLoad)
            loadingDialog.show();
    }

    public <T extends BaseBean> void reqNetGet(RequestParams params, int requestCode, Class<T> tClass, Boolean isLoad) {
        x.http().get(params, new NetCommonCallback<>(requestCode, tClass));
        if (isLoad)
            loadingDialog.show();
    }

    /**
     * One instance per request; the request code travels as action so a shared hook can tell
     * responses apart.
     */
    public class NetCommonCallback<T extends BaseBean> implements Callback.CommonCallback<String> {
        Class<T> tClass;
        public int action = 0;

        public NetCommonCallback(int action, Class<T> tClass) {
            this.tClass = tClass;
            this.action = action;
        }

        @Override
        public void onSuccess(String result) {
            ToastUtil.logi(tag, "action:" + action + "  result:" + result);
            try {
                NetCallBean<T> netCallBean = new NetCallBean<>();
                // Expects an object envelope holding errorCode, message and data.
                JsonObject jo = parser.parse(result).getAsJsonObject();
                netCallBean.errorCode = jo.get("errorCode").getAsInt();
                netCallBean.message = jo.get("message").getAsString();
                Log.i("listTest",String.valueOf(netCallBean.errorCode == 0));
                // For example, {"errorCode":0,"message":"ok","data":{...}} parses data into tClass
                // and calls netCallback, while {"errorCode":3,"message":"x"} calls
                // netCallbackError(action) and then netCallbackError(action, "x").
                if (netCallBean.errorCode == 0) { // 返回正常
                    JsonElement je = jo.get("data");
                    T t = tClass.newInstance();
                    t = gson.fromJson(je, tClass);
                    netCallback(action, t);
                } else {
                    netCallbackError(action);
                    netCallbackError(action, netCallBean.message);
                }
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Transport failures reach only the one-argument error hook, with no message.
            netCallbackError(action);
        }


        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Runs once the request ends, so the dialog closes after success, error or cancel.
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses a plain Gson without the exclusion strategy; newInstance runs first, so cls needs an
     * accessible no-argument constructor or the declared exception is thrown.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) throws IllegalAccessException, java.lang.InstantiationException {
        Gson gson = new Gson();
        T t = cls.newInstance();
        t = gson.fromJson(json, cls);
        return t;

    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg, this);
    }



    /**
     * Returns false here; subclasses may override it.
     */
    protected boolean isLogin1() {
        return false;
    }

    /**
     * Success hook for subclasses; t is the parsed data, typed as the class given to reqNet.
     */
    public void netCallback(int action, BaseBean t) {

    }

    /**
     * Error hook for both server error codes and transport failures.
     */
    public void netCallbackError(int action) {

    }

    /**
     * Called only for server error codes, after the one-argument hook.
     */
    public void netCallbackError(int action, String message) {

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Asks again on each resume until a result with a denial clears isNeedCheck.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with onPageStart in onCreate through the same tag.
        MobclickAgent.onPageEnd(tag);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard check runs only on the initial press of a gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {//点击别处 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //getSystemService 根据系统服务唯一标识得到相应管理器
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events go to the window first and fall back to onTouchEvent when it does not
        // consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比来判断是否隐藏键盘，
     * 因为当用户点击EditText时则不能隐藏
     *
     * @param v
     * @param event
     * @return
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // A focus that is not an EditText, or no focus at all, never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // For example, an EditText at left 100, top 200, 300 wide and 50 high spans 100–400 by
            // 200–250, so a tap at (250, 220) returns false and one at (250, 300) returns true; a
            // tap exactly on an edge counts as outside.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;// 用户操作的其它控件
            }
        }
        return false;
    }

    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            // Prompts only when at least one permission was collected.
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is also listed when the system says a rationale should be shown.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty result array, as from a cancelled request, counts as all granted and leaves
        // isNeedCheck true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results for other request codes are ignored.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                isNeedCheck = false;
            }
        }
    }

    /**
     * 获取视图资源ID
     *
     * @return
     */
    public int getLayoutId() {
        // Subclasses override this to supply a layout; 0 makes setContentViewById skip it.
        return 0;
    }

    /**
     * Called from onCreate after views are bound.
     */
    protected abstract void initViews();//初始化View

    /**
     * Called from onCreate right after initViews.
     */
    protected abstract void initDatas();//初始化数据

    /**
     * Called when the title bar's right button is tapped; does nothing unless overridden.
     */
    protected void onRightBtnClick() {

    }
}
