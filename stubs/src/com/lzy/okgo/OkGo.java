// Stand-in for the OkGo 3 HTTP library (not served by any registry): request builders over OkHttp 3,
// callbacks delivered on the main thread, a small reply cache keyed by cacheKey, cancel by tag.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okio.BufferedSource;
import okio.Okio;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    private Application context;
    private OkHttpClient okHttpClient = new OkHttpClient();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return new PutRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    /**
     * Before init() this returns null in this stub, whereas OkGo throws and asks for init() to be
     * called first.
     */
    public Context getContext() {
        return context;
    }

    /**
     * A null client is stored as given here; OkGo checks for null and throws.
     */
    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs r on the main thread: at once when already there, else posted. */
    public void runOnUi(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            delivery.post(r);
        }
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    // Reply cache: kept in memory and, once init() has given a context, in files/okgo-cache.
    public void putCache(String key, byte[] data) {
        cache.put(key, data);
        File file = cacheFile(key);
        if (file == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException ignored) {
        }
    }

    public byte[] getCache(String key) {
        byte[] data = cache.get(key);
        File file = cacheFile(key);
        if (data == null && file != null && file.exists()) {
            try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                data = source.readByteArray();
            } catch (IOException ignored) {
            }
        }
        return data;
    }

    private File cacheFile(String key) {
        if (context == null) {
            return null;
        }
        return new File(new File(context.getFilesDir(), "okgo-cache"), key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }
}
