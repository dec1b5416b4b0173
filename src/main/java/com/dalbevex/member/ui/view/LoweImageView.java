/*
 * Adds nothing to ImageView. Each constructor hands its arguments straight to the matching super
 * constructor, so the view can be built in code or inflated from XML, with or without a style
 * attribute.
 */
package com.dalbevex.member.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The shop picture in search results; the caller loads a rounded image into it.
 */
public class LoweImageView extends ImageView {

    public LoweImageView(Context context) {
        super(context);
    }

    public LoweImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoweImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
