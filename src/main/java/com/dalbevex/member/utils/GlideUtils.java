/*
 * Wraps Glide requests behind one guard: each method first asks AndroidLifecycleUtils.canLoadImage
 * and silently does nothing when it says no, then builds a request tied to the context's lifecycle
 * and sets the result into the view. The variants differ only in their options: a fixed
 * placeholder and error drawable, no placeholder and no fade, a circle crop, or a centre crop with
 * rounded corners. ImageUtils and GlideImageLoader route through imageLoad.
 */
package com.dalbevex.member.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevex.member.R;
import com.dalbevex.member.activitys.photo.AndroidLifecycleUtils;

public class GlideUtils {

    public static void imageLoad(Context context, String url, ImageView imageView) {
        // Returning early leaves the view showing whatever it had before, and no placeholder is
        // set in that case.
        if (!AndroidLifecycleUtils.canLoadImage(context)) return;
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.xunzhangzhanwei).error(R.drawable.xunzhangzhanwei))
                .into(imageView);
    }

    /**
     * Without a placeholder, so the image already shown stays until the new one is ready.
     */
    public static void imageLoad2(Context context, String url, ImageView imageView) {
        if (!AndroidLifecycleUtils.canLoadImage(context)) return;
        // dontAnimate skips Glide's fade-in, so the old image is swapped for the new one at once.
        Glide.with(context).load(url).apply(new RequestOptions().dontAnimate()).into(imageView);
    }

    /**
     * Round avatar; the guest avatar while loading or when there is none.
     */
    public static void imageLoadHead(Context context, String url, ImageView imageView) {
        if (!AndroidLifecycleUtils.canLoadImage(context)) return;
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.weidenglutouxiang_n).error(R.drawable.weidenglutouxiang_n))
                .into(imageView);
    }

    /**
     * Centre-cropped image with rounded corners of radiusDp, and the given placeholder.
     */
    public static void setPicture(Context context, ImageView imageView, String url, int radiusDp, int placeholder) {
        if (!AndroidLifecycleUtils.canLoadImage(context)) return;
        // RoundedCorners needs a positive radius, so radiusDp 0 still gives 1 px; for example, 8
        // dp at density 2 gives 16 px. CenterCrop runs first, so the corners are cut on the
        // cropped frame.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(Math.max(1, ViewUtils.dp2px(context, radiusDp))))
                        .placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}
