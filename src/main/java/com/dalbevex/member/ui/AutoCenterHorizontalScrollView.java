/*
 * Holds one LinearLayout of tab views built by an HAdapter, keeps their holders in the same order,
 * and tracks the selected index, with -1 meaning none. setAdapter rebuilds everything and starts
 * with no selection. setCurrentIndex, reached by a tap or called directly, swaps the selection
 * flags through the adapter, notifies the listener, then scrolls after layout.
 */
package com.dalbevex.member.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of tabs built by an HAdapter. Tapping a tab selects it, tells the listener and
 * scrolls the tab to the centre.
 */
public class AutoCenterHorizontalScrollView extends HorizontalScrollView {

    /**
     * getItemView is called once per position in setAdapter, and onSelectStateChanged is called
     * whenever a holder must be drawn as selected or not.
     */
    public interface HAdapter {
        int getCount();

        RecyclerView.ViewHolder getItemView(int position);

        void onSelectStateChanged(RecyclerView.ViewHolder holder, int position, boolean state);
    }

    public interface OnSelectChangeListener {
        void onSelectChange(int position);
    }

    private final LinearLayout container;
    /**
     * Index i holds the holder for position i, so setCurrentIndex can look tabs up by position.
     */
    private final List<RecyclerView.ViewHolder> holders = new ArrayList<>();
    private HAdapter adapter;
    private OnSelectChangeListener onSelectChangeListener;
    private int currentIndex = -1;

    public AutoCenterHorizontalScrollView(Context context) {
        this(context, null);
    }

    public AutoCenterHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCenterHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(HAdapter adapter) {
        this.adapter = adapter;
        // Clearing first means a second call replaces all tabs. The listener is not told that the
        // selection went back to -1.
        container.removeAllViews();
        holders.clear();
        currentIndex = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            RecyclerView.ViewHolder holder = adapter.getItemView(i);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentIndex(position);
                }
            });
            // Every tab starts out unselected.
            adapter.onSelectStateChanged(holder, i, false);
            holders.add(holder);
            container.addView(holder.itemView);
        }
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.onSelectChangeListener = listener;
    }

    public void setCurrentIndex(int index) {
        // Out-of-range indices, and any call made before setAdapter, are ignored without notifying
        // anyone.
        if (adapter == null || index < 0 || index >= holders.size()) {
            return;
        }
        // Re-tapping the current tab skips the deselect call but still reselects it, notifies the
        // listener and scrolls.
        if (currentIndex >= 0 && currentIndex != index) {
            adapter.onSelectStateChanged(holders.get(currentIndex), currentIndex, false);
        }
        currentIndex = index;
        adapter.onSelectStateChanged(holders.get(index), index, true);
        if (onSelectChangeListener != null) {
            onSelectChangeListener.onSelectChange(index);
        }
        final View item = holders.get(index).itemView;
        // Posting waits for any pending layout, so getLeft and getWidth are set. For example, a
        // 200 px tab at left 500 in a 400 px view scrolls to 500 + 100 - 200 = 400, which
        // smoothScrollTo clamps to the scroll range.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(item.getLeft() + item.getWidth() / 2 - getWidth() / 2, 0);
            }
        });
    }
}
