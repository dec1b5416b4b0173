/*
 * Adds no drawing or measuring of its own; the three constructors just pass through to View so it
 * can be built in code or inflated from XML with attributes and a style.
 */
package com.dalbevex.member.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that only shows its background (set in the layout).
 */
public class BackgroundView extends View {

    public BackgroundView(Context context) {
        super(context);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
