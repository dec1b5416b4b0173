/*
 * Only the two-argument constructor stores a layout. A footer inflated from XML keeps it null, so
 * loadFinish and startBackAnimation change its text but end no loading.
 */
package com.dalbevex.member.pulllayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * Load-more footer for PullRefreshLayout: shows "加载中…", or "没有更多了" once loadFinish(true)
 * says the list has no more pages. Both loadFinish and startBackAnimation end the layout's loading
 * state.
 */
public class ClassicHoldLoadView extends TextView {

    private static final String LOADING = "加载中…";
    private static final String NO_MORE = "没有更多了";
    private PullRefreshLayout refreshLayout;

    public ClassicHoldLoadView(Context context, PullRefreshLayout refreshLayout) {
        // Delegating first sets the padding, gravity, colour and loading text, and only then is
        // the layout stored.
        this(context);
        this.refreshLayout = refreshLayout;
    }

    public ClassicHoldLoadView(Context context) {
        this(context, (AttributeSet) null);
    }

    public ClassicHoldLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicHoldLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 16dp is converted to pixels for the screen density, for example 48 px at density 3, and
        // applied above and below only.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.GRAY);
        setText(LOADING);
    }

    /** true: no more data; false: more pages may follow. */
    public void loadFinish(boolean noMore) {
        // Passing false restores the loading text, so a footer that once showed the no-more text
        // switches back when more pages follow.
        setText(noMore ? NO_MORE : LOADING);
        loadComplete();
    }

    /** A page arrived: back to the loading text for the next pull. */
    public void startBackAnimation() {
        setText(LOADING);
        loadComplete();
    }

    private void loadComplete() {
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
        }
    }
}
