// Stand-in for OkServer's DownloadTask (not served by any registry): streams the request's reply into
// OkDownload's folder with OkHttp and reports start, progress, error and finish to the registered listeners.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {

    private final Request<File, ? extends Request> request;
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    public final Progress progress = new Progress();

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
    }

    /** Kept for the caller's chain; tasks live only in memory here. */
    public DownloadTask save() {
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.add(listener);
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    /**
     * Each call queues one more run here; OkServer's start() checks the task's status first and
     * does not queue a task that is already waiting or loading.
     */
    public void start() {
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    @Override
    public void run() {
        if (progress.folder == null) {
            progress.folder = OkGo.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath();
        }
        // Here the name comes from the URL path alone; OkServer also takes it from the response's
        // Content-Disposition header when one is present.
        if (progress.fileName == null) {
            String path = progress.url.replaceAll("[?#].*$", "");
            progress.fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        final File file = new File(progress.folder, progress.fileName);
        progress.filePath = file.getAbsolutePath();
        post(l -> l.onStart(progress));
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            progress.totalSize = body.contentLength();
            file.getParentFile().mkdirs();
            // The file is opened without append and the request sends no Range header, so every
            // run writes from byte 0; OkServer resumes a download from its saved size.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                long lastReport = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    if (progress.totalSize > 0) {
                        progress.fraction = progress.currentSize * 1f / progress.totalSize;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 300) {
                        lastReport = now;
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            progress.fraction = 1f;
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(file, progress));
        } catch (IOException | RuntimeException e) {
            progress.exception = e;
            post(l -> l.onError(progress));
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(final Event event) {
        OkGo.getInstance().runOnUi(() -> {
            for (DownloadListener listener : listeners) {
                event.send(listener);
            }
        });
    }
}
