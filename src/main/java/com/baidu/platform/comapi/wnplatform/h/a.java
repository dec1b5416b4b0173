/*
 * Keeps one shared map overlay that turns parallel coordinate and guide-kind arrays into image
 * markers, replacing the previous set on each batch call. The batch method packs each point into a
 * reused Bundle and hands it to the single-point method. That method builds the marker icon by
 * inflating a layout, setting its two images, and rendering the view to a bitmap through its
 * drawing cache. The view fields are overwritten on every render, so they only ever hold the last
 * marker's views.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.platform.comapi.walknavi.b_2;
import com.yalantis.ucrop.R;

public class a extends ItemizedOverlay {
    private Context e;
    private View b;
    private ImageView c_3;
    private ImageView d;

    /**
     * Holder idiom: the instance is created when b() first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static class a_2 {
        static final a a = new a();
    }

    public static a b() {
        return a_2.a;
    }

    private a() {
        super(null, b_2.a().I().a());
    }

    /**
     * xs, ys and kinds are read at the same index up to xs.length, so ys and kinds must be at
     * least that long.
     */
    public void a(Context context, int[] xs, int[] ys, int[] kinds) {
        this.e = context;
        // One Bundle serves every point; each pass overwrites all four keys before the call, so
        // the single-point method always reads the current point.
        Bundle bundle = new Bundle();
        int[] resIds;
        // Clears earlier markers so the overlay shows only this batch.
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            // Kinds at or above the enum's value count are skipped and get no marker.
            if (kinds[i] < RouteGuideKind.values().length) {
                resIds = com.baidu.platform.comapi.walknavi.g.b.c.a(RouteGuideKind.values()[kinds[i]]);
                // Entries 0 and 1 of the returned array become the up and down image resources.
                bundle.putInt("upResId", resIds[0]);
                bundle.putInt("downResId", resIds[1]);
                a(context, bundle);
            }

        }
    }

    /**
     * x is read as longitude and y as latitude, so x=116, y=39 gives LatLng(39, 116). If the icon
     * cannot be built, the point is dropped without error.
     */
    public void a(Context context, Bundle bundle) {
        double lng = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int upResId = bundle.getInt("upResId");
        int downResId = bundle.getInt("downResId");

        new GeoPoint(lat, lng);
        LatLng latLng = new LatLng(lat, lng);

        MarkerOptions ooA = new MarkerOptions();

        BitmapDescriptor bitmapDescriptor = a(context, upResId, downResId);
        if (null != bitmapDescriptor) {
            ooA.icon(bitmapDescriptor);
            ooA.position(latLng);
            this.addItem(ooA);
        }
    }

    /**
     * Any exception, including a context that is not an Activity, yields null, so the caller adds
     * no marker.
     */
    private BitmapDescriptor a(Context context, int upId, int downId) {
        try {
            b = ((Activity) context).getLayoutInflater().inflate(
                    2130903056, null);
            c_3 = (ImageView) b
                    .findViewById(R.dimen.design_navigation_max_width);
            c_3.setImageResource(upId);
            d = (ImageView) b
                    .findViewById(R.dimen.design_navigation_padding_bottom);
            d.setImageResource(downId);
            b.setDrawingCacheEnabled(true);
            // UNSPECIFIED lets the inflated, unattached view take its natural size; without
            // measure and layout it would have no size to draw into the cache.
            b.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b.layout(0, 0, b.getMeasuredWidth(),
                    b.getMeasuredHeight());
            b.buildDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(b
                    .getDrawingCache());
        } catch (Exception e) {
            return null;
        }
    }
}
