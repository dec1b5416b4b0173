/*
 * Adds nothing to ImageView; the constructors only forward to the superclass so the view can be
 * created in code or inflated from XML with a style.
 */
package com.dalbevex.member.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for the map info window; the caller gives it an already rounded drawable.
 */
public class NiceImageView extends ImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
