/*
 * Keeps one shared map overlay of labelled badge markers, rebuilt from parallel coordinate and
 * index arrays on each batch call. Each point travels through a reused Bundle to a private method
 * that logs it and builds its marker. The icon is a layout inflated per point whose text shows
 * either the point's index or a fixed character, depending on the value a_2.a().h() returns at
 * render time. The view is then rendered to a bitmap through its drawing cache.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.yalantis.ucrop.R;

public class c extends ItemizedOverlay {
    private Context e;
    private View b;
    private ImageView d;
    private TextView c_3;

    /**
     * Holder idiom: the instance is built on the first b() call, once, under JVM
     * class-initialization rules.
     */
    private static class a {
        static final c a = new c();
    }

    public static c b() {
        return c.a.a;
    }

    private c() {
        super(null, b_2.a().I().a());
    }

    /**
     * ys and indexs are read at every index of xs, so they must be at least as long as xs.
     */
    public void a(Context context, int[] xs, int[] ys, int[] indexs) {
        this.e = context;
        // The single Bundle is refilled with all three keys before each call, so no value leaks
        // from the previous point.
        Bundle bundle = new Bundle();
        // Drops the previous batch's markers before adding the new ones.
        removeAll();
        for (int i = 0; i < xs.length; i++) {
            bundle.putDouble("x", xs[i]);
            bundle.putDouble("y", ys[i]);
            bundle.putInt("index", indexs[i]);
            a(context, bundle);
        }
    }

    private void a(Context context, Bundle bundle) {
        // x is longitude and y latitude; x=121, y=31 becomes LatLng(31, 121).
        double lng = bundle.getDouble("x");
        double lat = bundle.getDouble("y");
        int index = bundle.getInt("index");

        com.baidu.platform.comapi.wnplatform.d.a.a("tag", "addItem:lng:" + lng + "lat:" + lat + "index:" + index);

        new GeoPoint(lat, lng);
        LatLng latLng = new LatLng(lat, lng);

        MarkerOptions ooA = new MarkerOptions();

        BitmapDescriptor bitmapDescriptor = a(context, index);
        // A failed render returns null and the point is skipped silently.
        if (null != bitmapDescriptor) {
            ooA.icon(bitmapDescriptor);
            ooA.position(latLng);
            this.addItem(ooA);
        }
    }

    /**
     * Exceptions, such as a non-Activity context, are caught and give null.
     */
    private BitmapDescriptor a(Context context, int index) {
        try {
            b = ((Activity) context).getLayoutInflater().inflate(
                    2130903055, null);
            c_3 = (TextView) b
                    .findViewById(R.dimen.design_navigation_item_icon_padding);
            d = (ImageView) b
                    .findViewById(R.dimen.design_navigation_item_horizontal_padding);
            // When h() returns 2 the badge shows the index as text, so index 3 shows "3"; any
            // other value shows the same fixed character on every badge.
            if (2 == a_2.a().h()) {
                c_3.setText(index + "");
            } else {
                c_3.setText("途");
            }
            b.setDrawingCacheEnabled(true);
            // Measuring with UNSPECIFIED and laying out at the measured size gives the unattached
            // view real dimensions before its drawing cache is built.
            b.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            b.layout(0, 0, b.getMeasuredWidth(),
                    b.getMeasuredHeight());
            b.buildDrawingCache();
            return BitmapDescriptorFactory.fromBitmap(b.getDrawingCache());

        } catch (Exception e) {
            return null;
        }
    }
}
