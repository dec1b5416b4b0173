/*
 * Turns a bitmap grey by drawing it through a colour filter.
 */
package com.dalbevex.member.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class BitmapUtils {

    public static Bitmap toGrayscale(Bitmap src) {
        // A new ARGB_8888 bitmap of the same size, so src itself is never drawn on.
        Bitmap gray = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every colour to its grey level and leaves alpha as it was.
        cm.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(gray).drawBitmap(src, 0, 0, paint);
        return gray;
    }
}
