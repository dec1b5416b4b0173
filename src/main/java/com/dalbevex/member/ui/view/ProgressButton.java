/*
 * Draws a translucent fill rectangle and then the normal button content, and redraws whenever the
 * progress or its maximum changes.
 */
package com.dalbevex.member.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that fills from the left in proportion to progress / maxProgress, under its text.
 */
public class ProgressButton extends Button {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxProgress = 100;
    private int progress;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        // buttonStyle as the default keeps the platform button look when inflated without a style.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0x8000C853);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..maxProgress at the time of the call; with a maximum of 0 or less it
        // becomes 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skipping a maximum of 0 avoids dividing by zero. Example: max 100, progress 40 and width
        // 300 give a fill 120 px wide.
        if (maxProgress > 0 && progress > 0) {
            canvas.drawRect(0, 0, getWidth() * (float) progress / maxProgress, getHeight(), paint);
        }
        // The fill is drawn inside onDraw, so it lies above the background and below the text that
        // super draws.
        super.onDraw(canvas);
    }
}
