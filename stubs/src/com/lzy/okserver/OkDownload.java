// Stand-in for OkServer's OkDownload (not served by any registry): download tasks that save a request's
// reply into a folder on a small thread pool.
package com.lzy.okserver;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private String folder;

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new task here; OkServer's OkDownload returns the task it already holds
     * for the same tag and keeps new ones in its task map.
     */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        return new DownloadTask(tag, request);
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }
}
