/*
 * A started service that fetches one URL with OkHttp on a new thread and writes the body to
 * update.apk, replacing any earlier file. Failures are only logged. Each start stops itself by its
 * own startId, so the service stays alive until the last pending download ends.
 */
package com.dalbevex.member.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the APK at the extra "apk_url" into the app's external downloads folder, then stops.
 */
public class DownAPKService extends Service {
    public static final String EXTRA_URL = "apk_url";
    private static final String TAG = "DownAPKService";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or a missing extra ends this start at once, without starting a thread.
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (url == null || url.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The call blocks, so it runs off the main thread, and onStartCommand returns before the
        // download finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files folder is used instead.
        if (dir == null) dir = getFilesDir();
        File apk = new File(dir, "update.apk");
        Request request = new Request.Builder().url(url).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Log.i(TAG, "download failed: " + response.code());
                return;
            }
            // Copies in 8 KB chunks until read returns no bytes. Both streams are closed even if
            // the copy fails partway.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            Log.i(TAG, "saved " + apk.getAbsolutePath());
        } catch (Exception e) {
            Log.i(TAG, "download failed: " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
