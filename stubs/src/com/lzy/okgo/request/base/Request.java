// Stand-in for OkGo 3's request base (not served by any registry): url, tag, params, headers and cache
// settings, executed asynchronously on OkHttp with the callback's on* methods on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The OkHttp request for this url, params and headers, tagged with tag (for cancelTag). */
    public okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return buildRequest(builder);
    }

    protected abstract okhttp3.Request buildRequest(okhttp3.Request.Builder builder);

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        // onStart runs at once on the calling thread in this stub, whereas OkGo posts it to the
        // main thread.
        callback.onStart(this);
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            okGo.runOnUi(() -> {
                callback.onError(Response.<T>error(e, -1));
                callback.onFinish();
            });
            return;
        }
        // With no cacheKey set, this stub skips the cache, whereas OkGo defaults the key to the
        // url with its query params.
        final boolean useCache = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE && cacheKey != null;
        okGo.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e, -1);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                int code = response.code();
                try {
                    if (!response.isSuccessful()) {
                        response.close();
                        fail(new IOException("HTTP " + code + " " + response.message()), code);
                        return;
                    }
                    if (useCache) {
                        ResponseBody body = response.body();
                        byte[] bytes = body == null ? new byte[0] : body.bytes();
                        okGo.putCache(cacheKey, bytes);
                        response = response.newBuilder()
                                .body(ResponseBody.create(body == null ? null : body.contentType(), bytes)).build();
                    }
                    final T result = callback.convertResponse(response);
                    response.close();
                    deliver(() -> callback.onSuccess(Response.success(result, code, false)));
                } catch (Throwable t) {
                    response.close();
                    fail(t, code);
                }
            }

            private void fail(Throwable t, int code) {
                byte[] cached = useCache ? okGo.getCache(cacheKey) : null;
                if (cached != null) {
                    okhttp3.Response fromCache = new okhttp3.Response.Builder().request(request)
                            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(null, cached)).build();
                    try {
                        final T result = callback.convertResponse(fromCache);
                        deliver(() -> callback.onCacheSuccess(Response.success(result, 200, true)));
                        return;
                    } catch (Throwable ignored) {
                    }
                }
                deliver(() -> callback.onError(Response.<T>error(t, code)));
            }

            private void deliver(Runnable r) {
                okGo.runOnUi(() -> {
                    r.run();
                    callback.onFinish();
                });
            }
        });
    }
}
