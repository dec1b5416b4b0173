/*
 * Builds its children in code: a horizontal row at least 48dp tall, with a weighted title taking
 * all the free width and a grey ">" on the right.
 */
package com.dalbevex.member.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable settings row: a title and an arrow. The title is the row's android:contentDescription,
 * or its android:tag when no description is given.
 */
public class ProfileDetailCell extends LinearLayout {

    private TextView title;

    public ProfileDetailCell(Context context) {
        this(context, null);
    }

    public ProfileDetailCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileDetailCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setMinimumHeight(dp(48));

        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setTextColor(Color.BLACK);
        // This works from XML because View's constructor has already read
        // android:contentDescription and android:tag. Text set in code later does not update the
        // title.
        CharSequence text = getContentDescription();
        // A tag that is not text, or no tag at all, leaves the title empty.
        if (text == null && getTag() instanceof CharSequence) {
            text = (CharSequence) getTag();
        }
        title.setText(text);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TextView arrow = new TextView(context);
        arrow.setText(">");
        arrow.setTextColor(Color.GRAY);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates, for example 48dp at density 1.5 gives 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
