/*
 * Base fragment that builds its view through xUtils injection and applies ScreenAdapterTools
 * scaling, then runs initViews and initData before returning the view. Its request helpers send
 * POST or GET through xUtils with a NetCommonCallback that unwraps the errorCode, message and data
 * envelope and routes to overridable hooks. Unlike BaseActivity, it shows no loading dialog and,
 * on success, calls both the two- and three-argument netCallback. It also offers empty onSelect,
 * onEvent and onEventMainThread hooks for subclasses.
 */
package com.dalbevex.member.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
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
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {
	protected View rootView;
	/**
	 * No custom exclusion strategy applies here, unlike the Gson used by BaseActivity.
	 */
	Gson gson = new Gson();
	JsonParser parser = new JsonParser();
	String tag = "";
	protected MaterialDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("Testu", "onCreate");
		tag = "Testi: " + getClass().getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// xUtils inflates the fragment's layout into container and injects its fields; the
		// returned view becomes rootView.
		rootView = x.view().inject(this, inflater, container);
		Log.i("Testu", "onCreateView");
		// The adaptation tool is reset for the current activity before it scales this view tree,
		// so initViews and initData then run on the scaled views.
		ScreenAdapterTools.getInstance().reset(getActivity());
		ScreenAdapterTools.getInstance().loadView(rootView);
		initViews();
		initData();
		return rootView;
	}

	@Override
	@CallSuper
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared so the fragment no longer holds its old view tree once destroyed.
		rootView = null;
	}

	/**
	 * 控件及事件初始化
	 */
	protected abstract void initViews();

	protected abstract void initData();


	/**
	 * No loading dialog is shown here, unlike in BaseActivity's helpers.
	 */
	public <T extends BaseBean> void reqNet(RequestParams params, int action, Class<T> tClass) {
		x.http().post(params, new NetCommonCallback<T>(action, tClass));
	}

	public <T extends BaseBean> void reqNetGet(RequestParams params, int action, Class<T> tClass) {
		x.http().get(params, new NetCommonCallback<T>(action, tClass));
	}

	public class NetCommonCallback<T extends BaseBean> implements Callback.CommonCallback<String> {
		public int action = 0;
		Class<T> tClass;

		public NetCommonCallback(int action, Class<T> tClass) {
			this.tClass = tClass;
			this.action = action;
		}

		/**
		 * 请求的结果, 请求成功后回调
		 */
		@Override
		public void onSuccess(String result) {
			ToastUtil.logi(tag, "result:" + result);
			try {
				BaseBean data = null;
				NetCallBean tNetCallBean = new NetCallBean();
				// The body must be a JSON object with errorCode and message: a missing field makes
				// get return null, the next call throws, and this method does not catch it.
				JsonObject reply = parser.parse(result).getAsJsonObject();
				tNetCallBean.errorCode = reply.get("errorCode").getAsInt();
				tNetCallBean.errorCode = reply.get("errorCode").getAsInt();
				tNetCallBean.message = reply.get("message").getAsString();
				if (tNetCallBean.errorCode == 0) {
					JsonElement dataJson = reply.get("data");
					// newInstance needs an accessible no-argument constructor, and its result is
					// overwritten by the parsed bean.
					data = tClass.newInstance();
					data = gson.fromJson(dataJson, tClass);
					// On success both netCallback overloads run, the second with the server
					// message, so a subclass that overrides both gets two calls per response.
					netCallback(action, data);
					netCallback(action, data, tNetCallBean.message);
				} else {
					// A nonzero errorCode triggers the one-argument hook first and then the one
					// carrying the server message.
					netCallbackError(action);
					netCallbackError(action, tNetCallBean.message);
				}

			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Logs the failure and calls only the one-argument error hook.
			ToastUtil.logi(tag, "ex:" + ex);
			netCallbackError(action);
		}

		/**
		 * 取消请求回调
		 */
		@Override
		public void onCancelled(Callback.CancelledException cex) {
		}

		/**
		 * 所有事件的回调, 在成功, 失败, 取消之后回调
		 */
		@Override
		public void onFinished() {
		}
	}

	public void netCallback(int action, BaseBean data) {

	}

	public void netCallback(int action, BaseBean data, String msg) {

	}

	public void netCallbackError(int action) {

	}

	public void netCallbackError(int action, String msg) {

	}

	/**
	 * Empty hooks for subclasses to override.
	 */
	public void onSelect() {

	}

	public void onEvent(Object obj) {

	}

	public void onEventMainThread(Object obj) {

	}

	//   json数据转化成javabean
	public static <T> T jsonToBean(String data, Class<T> clz) throws IllegalAccessException, java.lang.InstantiationException {
		Gson gson = new Gson();
		// clz still needs an accessible no-argument constructor or this throws, even though Gson's
		// result replaces the instance.
		T t = clz.newInstance();
		t = gson.fromJson(data, clz);
		return t;
	}
}
