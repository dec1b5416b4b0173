/*
 * Adapts the banner library's loader callback to the shared Glide helper, so banner slides get the
 * same load check and placeholder as other images.
 */
package com.dalbevex.member.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages loaded with Glide; path is the image URL.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.imageLoad(context, String.valueOf(path), imageView);
    }
}
