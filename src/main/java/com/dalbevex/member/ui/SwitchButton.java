/*
 * Behaves exactly like the platform Switch. The three constructors only pass their arguments
 * through, so the view can be built in code or inflated from XML, with or without a default style
 * attribute.
 */
package com.dalbevex.member.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch; callers read it with isChecked().
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
