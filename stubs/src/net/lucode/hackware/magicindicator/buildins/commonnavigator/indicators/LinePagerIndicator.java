// Stand-in for the MagicIndicator library (not served by any registry): a line under the selected title that slides
// with the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<View> titles = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    /**
     * Any mode other than MODE_EXACTLY spans the whole title here, including MagicIndicator's
     * MODE_WRAP_CONTENT value 1.
     */
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * getResources().getDisplayMetrics().density;
        lineWidth = 10 * getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty() || position < 0 || position >= titles.size()) {
            return;
        }
        View from = titles.get(position);
        View to = position + 1 < titles.size() ? titles.get(position + 1) : from;
        float left = lineLeft(from) + (lineLeft(to) - lineLeft(from)) * offset;
        float right = lineRight(from) + (lineRight(to) - lineRight(from)) * offset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        // The colour jumps with position here; MagicIndicator blends between the colours of the
        // two pages while they scroll.
        paint.setColor(colors.isEmpty() ? Color.BLACK : colors.get(position % colors.size()));
        canvas.drawRect(line, paint);
    }

    private float lineLeft(View title) {
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() - lineWidth) / 2 : title.getLeft();
    }

    private float lineRight(View title) {
        return mode == MODE_EXACTLY ? (title.getLeft() + title.getRight() + lineWidth) / 2 : title.getRight();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (offset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        titles = titleViews;
        invalidate();
    }
}
