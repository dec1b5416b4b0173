/*
 * Provides helpers for views and units: wiring a screen's standard title bar, converting between
 * dp and px by display density, and sizing a ListView to fit its content. GlideUtils and
 * ImageUtils use dp2px.
 */
package com.dalbevex.member.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.member.R;

public class ViewUtils {

    /**
     * Sets the screen's title bar: the TextView R.id.tv_title gets the text and R.id.img_back
     * closes the screen. Either view may be absent.
     */
    public static void initTitle(final Activity activity, String title) {
        View tv = activity.findViewById(R.id.tv_title);
        if (tv instanceof TextView) {
            ((TextView) tv).setText(title);
        }
        View back = activity.findViewById(R.id.img_back);
        if (back != null) {
            // The anonymous listener captures the activity, which is why the parameter is final.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // giving 8, and 10.3 dp gives 15.45, giving 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        // Rounds the same way; for example, 45 px at density 3 gives 15 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Gives a ListView (nested in a scroll view) the full height of all its rows.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // A width of 0 means the list is not laid out yet, so rows are measured with no width
        // limit; otherwise rows may wrap within the list's width.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, so this costs one inflate per row.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) return;
        // Dividers sit only between rows, so n rows add n-1 dividers. For example, 3 rows of 100
        // px with 2 px dividers and 10 px padding top and bottom give 300 + 4 + 20 = 324 px.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
