/*
 * Builds its spinner in init, which every constructor reaches exactly once; views inflated from
 * XML use a scale of 1.
 */
package com.dalbevex.member.pulllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * Header/footer for PullRefreshLayout: a centred spinning progress circle, 32dp times the given
 * scale.
 */
public class MaterialHeader extends FrameLayout {

    public MaterialHeader(Context context, PullRefreshLayout refreshLayout, float scale) {
        super(context);
        init(scale);
    }

    public MaterialHeader(Context context) {
        this(context, (AttributeSet) null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(1f);
    }

    private void init(float scale) {
        // The scale multiplies the pixel size and the result is truncated. For example, scale 1.5
        // at density 2 gives a 96 px spinner with 32 px of padding above and below.
        int size = (int) (scale * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()));
        int padding = size / 3;
        setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
