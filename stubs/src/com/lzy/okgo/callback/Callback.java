// Stand-in for OkGo 3's request callback (not served by any registry). All on* methods run on the main
// thread; convertResponse runs on the network thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /**
     * Unlike OkGo's Callback, this stub has no uploadProgress or downloadProgress.
     */
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onCacheSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
