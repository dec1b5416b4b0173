/*
 * Wraps the WeChat SDK to share a web page link. The constructor creates the API object; register
 * must run before sending, and unregister when the screen is done. WXSshareWebpage builds a
 * webpage message and hands it to WeChat, and only failures seen at send time reach the listener
 * from this class. Thumbnails come from getHtmlByteArray, which blocks on the network.
 */
package com.dalbevex.member.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shares a web page to a WeChat chat (scene 0) or the timeline (scene 1).
 */
public class WXShare {
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    /**
     * Side length, in pixels, of the square thumbnail; the source's aspect ratio is not kept.
     */
    private static final int THUMB_SIZE = 120;

    private final IWXAPI api;
    private OnResponseListener listener;

    public WXShare(Activity activity) {
        // The true argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
    }

    public WXShare setListener(OnResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public WXShare register() {
        api.registerApp(APP_ID);
        return this;
    }

    public void unregister() {
        api.unregisterApp();
    }

    public void WXSshareWebpage(String url, String title, String description, int scene, byte[] thumb) {
        // Checked first, so a missing WeChat is reported through onFail before any message is
        // built.
        if (!api.isWXAppInstalled()) {
            if (listener != null) listener.onFail("未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // With a null thumb, the message is sent without a preview image.
        if (thumb != null) msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string identifies this request; the timestamp keeps it distinct for each
        // share.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to a chat, so 2 also shares to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq only reports whether the request was handed over; false calls onFail, and
        // success is not reported here.
        if (!api.sendReq(req) && listener != null) listener.onFail("分享失败");
    }

    /**
     * Downloads the image at url and returns a small thumbnail as PNG bytes (null on failure).
     * Blocking: call it off the main thread.
     */
    public static byte[] getHtmlByteArray(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // With both timeouts at 10 s, a stalled server holds the caller for up to about 10 s
            // at connect and again at each read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            byte[] data = out.toByteArray();
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp == null) return null;
            // Scaled to 120x120 whatever the source's shape, so a 1200x600 image is squashed into
            // a square.
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            return ImageUtils.bmpToByteArray(thumb);
        } catch (Exception e) {
            // Any network, HTTP or decode failure yields null, which WXSshareWebpage accepts and
            // shares without a thumbnail.
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
