/*
 * Runs OkGo GET, POST and upload requests so callers get a typed bean instead of a string. Each
 * request executes with a BeanCallback, which dismisses an optional dialog, parses the body with
 * one shared Gson, and forwards the result to the caller's Callback with the status code. Requests
 * are tagged with the context or the URL, so OkGo can cancel them by that tag.
 */
package com.dalbevex.member.okgo;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;

/**
 * OkGo requests whose whole reply body is parsed with Gson into the given class. Transport and
 * parse errors go to onError.
 */
public class OkGoUtils {
    private static OkGoUtils instance;
    private final Gson gson = new Gson();

    public static synchronized OkGoUtils getInstance() {
        // Creation is synchronized so two threads calling at once still end up sharing one
        // instance.
        if (instance == null) instance = new OkGoUtils();
        return instance;
    }

    public <T> void getByOkGo(Context context, String url, HttpParams params, Class<T> clazz, Callback<T> callback) {
        // With no context the URL itself becomes the tag, so these requests can still be cancelled
        // as a group.
        GetRequest<String> request = OkGo.<String>get(url).tag(context != null ? context : url);
        if (params != null) request.params(params);
        request.execute(new BeanCallback<>(clazz, callback, null));
    }

    public <T> void getByOkGo(String url, HttpParams params, Class<T> clazz, Callback<T> callback) {
        getByOkGo(null, url, params, clazz, callback);
    }

    /**
     * As getByOkGo, with a "加载中..." progress dialog while loading.
     */
    public <T> void getByOkGoisDialog(Context context, String url, HttpParams params, Class<T> clazz, Callback<T> callback) {
        // The dialog needs a context that can host a window, such as an Activity. BeanCallback
        // dismisses it on both success and error.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content("加载中...")
                .progress(true, 100)
                .build();
        dialog.show();
        GetRequest<String> request = OkGo.<String>get(url).tag(context);
        if (params != null) request.params(params);
        request.execute(new BeanCallback<>(clazz, callback, dialog));
    }

    public <T> void postByOkGo(String url, HttpParams params, Class<T> clazz, Callback<T> callback) {
        // POST requests are always tagged by URL, so cancelling that tag cancels every pending
        // call to the URL.
        PostRequest<String> request = OkGo.<String>post(url).tag(url);
        if (params != null) request.params(params);
        request.execute(new BeanCallback<>(clazz, callback, null));
    }

    /**
     * Multipart upload of one file under the form field key.
     */
    public <T> void upFile(String url, String key, File file, Class<T> clazz, Callback<T> callback) {
        OkGo.<String>post(url).tag(url)
                .params(key, file)
                .execute(new BeanCallback<>(clazz, callback, null));
    }

    private class BeanCallback<T> extends StringCallback {
        private final Class<T> clazz;
        private final Callback<T> callback;
        private final MaterialDialog dialog;

        BeanCallback(Class<T> clazz, Callback<T> callback, MaterialDialog dialog) {
            this.clazz = clazz;
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(Response<String> response) {
            dismiss();
            T bean;
            try {
                // A body that does not match clazz throws here, and the exception goes to onError
                // with the HTTP code instead of escaping into OkGo.
                bean = gson.fromJson(response.body(), clazz);
            } catch (RuntimeException e) {
                callback.onError(e, response.code());
                return;
            }
            // Gson returns null for an empty body, so an empty reply is reported as an error
            // rather than passed on as a null bean.
            if (bean == null) {
                callback.onError(new JsonParseException("empty reply"), response.code());
                return;
            }
            callback.onSuccess(bean, response.code());
        }

        @Override
        public void onError(Response<String> response) {
            dismiss();
            Throwable e = response.getException();
            // When there is no response the code can be negative, so it is clamped to 0 as the
            // Callback contract says. A missing exception is replaced with a generic one.
            callback.onError(e != null ? e : new Exception("request failed"), Math.max(response.code(), 0));
        }

        private void dismiss() {
            // The isShowing check skips a dialog that was already closed some other way.
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException ignored) {
                    // the screen is already gone
                }
            }
        }
    }
}
