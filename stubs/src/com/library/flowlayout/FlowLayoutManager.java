// Stand-in for the FlowLayoutManager library (not served by any registry): a RecyclerView.LayoutManager that places
// items left to right and wraps them onto new rows; it scrolls vertically when the rows are taller than the view.
package com.library.flowlayout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int scrollOffset;
    private int contentHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        int rowStart = getPaddingLeft();
        int rowEnd = getWidth() > 0 ? getWidth() - getPaddingRight() : Integer.MAX_VALUE;
        int left = rowStart;
        int top = getPaddingTop();
        int rowHeight = 0;
        View[] views = new View[count];
        Rect[] frames = new Rect[count];
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (left + width > rowEnd && left > rowStart) {
                left = rowStart;
                top += rowHeight;
                rowHeight = 0;
            }
            views[i] = view;
            frames[i] = new Rect(left, top, left + width, top + height);
            left += width;
            rowHeight = Math.max(rowHeight, height);
        }
        contentHeight = top + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        for (int i = 0; i < count; i++) {
            Rect f = frames[i];
            layoutDecoratedWithMargins(views[i], f.left, f.top - scrollOffset, f.right, f.bottom - scrollOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        int moved = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-moved);
        return moved;
    }
}
