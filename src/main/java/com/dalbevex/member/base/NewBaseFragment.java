/*
 * Provides the base for fragments that builds its view through xUtils injection, then calls
 * initViews and initData, and offers the same GET/POST wrapper as the activity base. Its
 * NetCommonCallback parses the errorCode/message/data envelope with a plain Gson. On errorCode 0
 * it calls both netCallback overloads; otherwise it calls both netCallbackError overloads. These
 * requests show no loading dialog, and the empty hooks are for subclasses to override.
 */
package com.dalbevex.member.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalbevex.member.bean.BaseBean;
import com.dalbevex.member.bean.NetCallBean;
import com.dalbevex.member.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class NewBaseFragment extends Fragment {


    Gson gson = new Gson();
    JsonParser parser = new JsonParser();
    /**
     * Empty until onCreate fills it; used only as the log tag.
     */
    String tag = "";

    protected View rootView;

    protected MaterialDialog loadingDialog;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("Testu", "onCreate");
        tag = "Testi: " + getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils builds the root view from the fragment's annotations and binds its fields before
        // the init hooks run.
        rootView = x.view().inject(this, inflater, container);
        Log.i("Testu", "onCreateView");
        // initViews runs before initData, both before the view is returned.
        initViews();
        initData();

        return rootView;
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped in onDestroy, not onDestroyView, so the reference outlives the view until the
        // fragment ends.
        rootView = null;
    }

    /**
     * Unlike the activity version, it has no dialog and no isLoad option.
     */
    public <T extends BaseBean> void reqNet(RequestParams params, int requestCode, Class<T> tClass) {
        x.http().post(params, new NetCommonCallback<>(requestCode, tClass));
    }

    public <T extends BaseBean> void reqNetGet(RequestParams params, int requestCode, Class<T> tClass) {
        x.http().get(params, new NetCommonCallback<>(requestCode, tClass));
    }

    public class NetCommonCallback<T extends BaseBean> implements Callback.CommonCallback<String> {
        Class<T> tClass;
        public int action = 0;

        public NetCommonCallback(int action, Class<T> tClass) {
            this.tClass = tClass;
            this.action = action;
        }

        @Override
        public void onSuccess(String result) {
            ToastUtil.logi(tag, "result:" + result);
            try {
                NetCallBean<T> netCallBean = new NetCallBean<>();
                JsonObject jo = parser.parse(result).getAsJsonObject();
                netCallBean.errorCode = jo.get("errorCode").getAsInt();
                netCallBean.errorCode = jo.get("errorCode").getAsInt();
                netCallBean.message = jo.get("message").getAsString();
                // For example, {"errorCode":0,"message":"ok","data":{...}} calls
                // netCallback(action, t) and then netCallback(action, t, "ok").
                if (netCallBean.errorCode == 0) { // 返回正常
                    JsonElement je = jo.get("data");
                    T t = tClass.newInstance();
                    t = gson.fromJson(je, tClass);
                    netCallback(action, t);
                    netCallback(action, t, netCallBean.message);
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
            // The failure is logged, then only the one-argument error hook runs, with no message.
            ToastUtil.logi(tag, "ex:" + ex);
            netCallbackError(action);
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        /**
         * Empty because no dialog is opened for fragment requests.
         */
        @Override
        public void onFinished() {
        }
    }

    /**
     * newInstance runs first, so cls needs an accessible no-argument constructor.
     */
    public static <T> T jsonToBean(String json, Class<T> cls) throws IllegalAccessException, java.lang.InstantiationException {
        Gson gson = new Gson();
        T t = cls.newInstance();
        t = gson.fromJson(json, cls);
        return t;
    }

    /**
     * Success hook called first, before the overload that also gets the server message.
     */
    public void netCallback(int action, BaseBean t) {

    }

    public void netCallback(int action, BaseBean t, String message) {

    }


    /**
     * Called for both server error codes and transport failures.
     */
    public void netCallbackError(int action) {

    }

    /**
     * Called only for server error codes, after the one-argument hook.
     */
    public void netCallbackError(int action, String message) {

    }

    /**
     * Called from onCreateView after injection, before initData.
     */
    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Empty event hooks; they do nothing unless a subclass overrides them.
     */
    public void onEvent(Object object) {

    }

    public void onSelect() {

    }

    public void onEventMainThread(Object object) {

    }
}
