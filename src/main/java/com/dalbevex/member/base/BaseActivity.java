/*
 * Base screen that fixes portrait orientation, hides the title and action bar, injects views
 * through xUtils, records Umeng page and session events, and offers POST and GET helpers. onCreate
 * runs its setup in a fixed order and ends with initViews then initDatas, so subclasses can rely
 * on the layout, injected views and loadingDialog already existing. Each request gets a
 * NetCommonCallback that unwraps a JSON envelope of errorCode, message and data. The callback then
 * routes to overridable netCallback or netCallbackError hooks, and the loading dialog shown at
 * request time is dismissed when the request finishes.
 */
package com.dalbevex.member.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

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
import com.dalbevex.member.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * Page name used for logging and for the Umeng page start and end calls; set in onCreate from
	 * the concrete class name.
	 */
	private String tag = "";
	protected Activity activity;
	protected MaterialDialog loadingDialog;
	@ViewInject(R.id.titlebar)
	protected TitleBar titleBar;
	/**
	 * Replaced in onCreate by a Gson built with FooAnnotationExclusionStrategy, and that instance
	 * maps every response's data.
	 */
	Gson gson = new Gson();
	JsonParser parser = new JsonParser();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The no-title feature has to be requested before content is set, which is why it comes
		// before setContentViewById.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentViewById(getLayoutId());
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// Fields that FooAnnotationExclusionStrategy skips are not filled when response data is
		// mapped to beans.
		gson = new GsonBuilder()
				.setExclusionStrategies(new FooAnnotationExclusionStrategy())
				.create();
		// Injection runs after the layout is set so @ViewInject fields such as titleBar can be
		// found; titleBar stays null on layouts without R.id.titlebar.
		x.view().inject(this);
		tag = "Testi: " + getClass().getSimpleName();

		MobclickAgent.onPageStart(tag); //统计页面

		// Built once here and shown by the request helpers; NetCommonCallback.onFinished dismisses
		// it.
		loadingDialog = new MaterialDialog.Builder(this)
				.content("加载中...")
				.progress(true, 100)
				.build();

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
		// Called last, once the views, dialog and title bar are ready.
		initViews();
		initDatas();
	}

	protected void onRightBtnClick() {
	}

	/**
	 * Returns false here; subclasses can override it.
	 */
	protected boolean isLogin() {
		return false;
	}

	/**
	 * A layout id of 0 skips setContentView, leaving the subclass to set its content itself.
	 */
	protected void setContentViewById(int id) {
		if (id != 0)
			setContentView(id);
	}

	protected abstract void initViews();

	protected abstract void initDatas();


	/**
	 * 0 by default, so this class sets no layout unless a subclass overrides it.
	 */
	public int getLayoutId() {
		return 0;
	}

	public <T extends BaseBean> void reqNet(RequestParams params, int action, Class<T> tClass) {
		reqNet(params, action, tClass, true);
	}

	public <T extends BaseBean> void reqNetGet(RequestParams params, int action, Class<T> tClass) {
		reqNetGet(params, action, tClass, true);
	}

	/**
	 * Starts the request and then shows the dialog when showDialog is true; the three-argument
	 * overloads pass true.
	 */
	public <T extends BaseBean> void reqNet(RequestParams params, int action, Class<T> tClass, Boolean showDialog) {
		x.http().post(params, new NetCommonCallback<T>(action, tClass));
		if (showDialog)
			loadingDialog.show();
	}

	public <T extends BaseBean> void reqNetGet(RequestParams params, int action, Class<T> tClass, Boolean showDialog) {
		x.http().get(params, new NetCommonCallback<T>(action, tClass));
		if (showDialog)
			loadingDialog.show();
	}

	/**
	 * One instance per request: action lets the hooks tell requests apart, and tClass is the bean
	 * type that data is mapped to.
	 */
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
			ToastUtil.logi(tag, "action:" + action + "  result:" + result);
			try {
				BaseBean data = null;
				NetCallBean tNetCallBean = new NetCallBean();
				JsonObject reply = parser.parse(result).getAsJsonObject();
				// errorCode and message must both be present, because reply.get returns null for a
				// missing field, the next call then throws, and this method does not catch it.
				tNetCallBean.errorCode = reply.get("errorCode").getAsInt();
				tNetCallBean.message = reply.get("message").getAsString();
				// For example, {"errorCode":0,"message":"ok","data":{...}} maps data to tClass and
				// calls netCallback, while errorCode 3 calls netCallbackError(action) and then
				// netCallbackError(action, message).
				if (tNetCallBean.errorCode == 0) {
					JsonElement dataJson = reply.get("data");
					// newInstance needs an accessible no-argument constructor, and its result is
					// replaced straight away by the parsed bean.
					data = tClass.newInstance();
					data = gson.fromJson(dataJson, tClass);
					netCallback(action, data);
				} else {
					netCallbackError(action);
					netCallbackError(action, tNetCallBean.message);
				}

			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Transport failures reach only the one-argument error hook, so no message is passed.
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
			// Runs after success, error or cancel, so the dialog closes in each case.
			loadingDialog.dismiss();
		}
	}

	public void netCallback(int action, BaseBean data) {
	}


	public void netCallbackError(int action) {
	}

	public void netCallbackError(int action, String msg) {
	}

	public void showToast(String msg) {
		ToastUtil.showToast(msg, this);
	}

	//   json数据转化成javabean
	public static <T> T jsonToBean(String data, Class<T> clz) throws IllegalAccessException, InstantiationException {
		Gson gson = new Gson();
		T t = clz.newInstance();
		t = gson.fromJson(data, clz);
		return t;
	}

	@Override
	public void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		// Pairs with the MobclickAgent.onResume call in onResume for Umeng session tracking.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//友盟统计页面结束
		MobclickAgent.onPageEnd(tag);
	}
}
