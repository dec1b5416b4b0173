/*
 * Collects bitmap helpers: Glide loading shortcuts, rendering a view into a bitmap, overlaying a
 * watermark, PNG encoding, and reading an image file's width without decoding its pixels.
 * bmpToByteArray also encodes WXShare's thumbnails, and getImageScale relies on ScreenUtil for the
 * screen width.
 */
package com.dalbevex.member.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.photo.AndroidLifecycleUtils;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    public static void imageLoad(ImageView imageView, String url) {
        // Takes the context from the view, so the request follows the context the view was
        // inflated with.
        GlideUtils.imageLoad(imageView.getContext(), url, imageView);
    }

    public static void imageLoad(ImageView imageView, String url, boolean centerCrop, Activity activity) {
        // Unlike imageLoad(view, url), this binds the request to the given activity and returns
        // early when that activity can't load images.
        if (!AndroidLifecycleUtils.canLoadImage(activity)) return;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.xunzhangzhanwei).error(R.drawable.xunzhangzhanwei);
        // A centerCrop of true fills the view and crops the overflow. A centerCrop of false fits
        // the whole image inside the view.
        Glide.with(activity).load(url).apply(centerCrop ? options.centerCrop() : options.fitCenter()).into(imageView);
    }

    public static int dp2px(Context context, float dp) {
        return ViewUtils.dp2px(context, dp);
    }

    /**
     * Draws a view (laid out or not) into a bitmap, e.g. for a map marker.
     */
    public static Bitmap getViewBitmap(View view) {
        // A view that was never laid out reports a width or height of 0. Measuring it without
        // limits gives its natural size, so it can be drawn off screen. A view that is already
        // laid out keeps its current size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Math.max(1, ...) stops createBitmap from throwing when a view measures to zero and
        // yields a 1x1 bitmap instead.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * src with the watermark drawn paddingLeft/paddingTop px from its top-left corner.
     */
    public static Bitmap createWaterMaskLeftTop(Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        // The result always has src's size, so any part of the watermark past the right or bottom
        // edge is clipped; src itself is not drawn on.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        canvas.drawBitmap(watermark, paddingLeft, paddingTop, null);
        return result;
    }

    public static byte[] bmpToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Scale that makes the image file at path fill the screen width (for the long detail image).
     */
    public static float getImageScale(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header and fills outWidth and outHeight without
        // allocating pixels; decodeFile returns null here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable or missing file leaves outWidth at zero or below, so the scale falls back
        // to 1. For example, a 540 px wide image on a 1080 px screen gives 2.0.
        if (options.outWidth <= 0) return 1f;
        return ScreenUtil.getScreenWidth(context) * 1f / options.outWidth;
    }
}
