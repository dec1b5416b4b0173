/*
 * Styles itself in the constructor as a white-on-red rounded pill and ties its visibility to its
 * text. setTargetView attaches the badge next to a target, wrapping the target in a FrameLayout
 * when needed. The FrameLayout params with TOP|END gravity set in the constructor are what put it
 * in the corner, and setBadgeMargin adjusts those same params.
 */
package com.dalbevex.member.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red badge with a number, drawn over the top-right corner of a target view. It hides itself
 * while its text is empty.
 */
public class BadgeTextView extends TextView {

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding(dp(5), 0, dp(5), 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(dp(8));
        setBackground(bg);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Empty or null text hides the badge as GONE, so it takes no space; any other text, such
        // as "0", shows it.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Margins in dp from the target's edges. */
    public void setBadgeMargin(int left, int top, int right, int bottom) {
        // The cast relies on the FrameLayout params set in the constructor. Values are in dp, e.g.
        // setBadgeMargin(0, 2, 2, 0) moves the badge 2 dp in from the top and right edges.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        setLayoutParams(lp);
    }

    /**
     * Puts the badge over the target: the target is moved into a new FrameLayout that takes its
     * place (and layout params) in its parent, and the badge is added on top.
     */
    public void setTargetView(View target) {
        // Detaching from any earlier parent first lets one badge move between targets, and leaves
        // it detached when the target is rejected below.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A FrameLayout parent already stacks its children, so the badge joins it directly at that
        // parent's top-right corner. This also covers a second call on a target that is already
        // wrapped, because its parent is then the container made below, so containers never nest.
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // Index and params are read before the target is removed, so the container takes exactly
        // its slot and size among the siblings.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(fill(targetParams.width), fill(targetParams.height)));
        container.addView(this);
    }

    /** Inside the container the target wraps its content if it did before, else fills the container. */
    private static int fill(int size) {
        // A fixed width of 120 px becomes MATCH_PARENT, which fills a container that has itself
        // been given those 120 px.
        return size == ViewGroup.LayoutParams.WRAP_CONTENT ? size : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private int dp(int value) {
        // Converts dp to pixels for this display and truncates, e.g. dp(5) at density 2.75 is
        // 13.75, stored as 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
