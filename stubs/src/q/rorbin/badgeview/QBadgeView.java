// Stand-in for the QBadgeView library (not served by any registry): a red badge drawn over a target
// view. bindTarget wraps the target in a FrameLayout (taking its place and layout params) and lays this
// view over it; the badge shows a number (over 99 as "99+") or a text, a blank text as a dot, and
// number 0 with no text hides it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private View target;
    private int number;
    private String text;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        offsetX = px(1, TypedValue.COMPLEX_UNIT_DIP);
        offsetY = offsetX;
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target == targetView && getParent() == targetView.getParent()) {
            return this;
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = targetView;
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent instanceof BadgeContainer) {
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeView(targetView);
            // The container takes no id here; in a RelativeLayout, QBadgeView gives it the
            // target's id so that rules naming the target still hold.
            BadgeContainer container = new BadgeContainer(getContext());
            // A 0 size (weighted) goes to the container; the target then fills it.
            container.addView(targetView, new FrameLayout.LayoutParams(params.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.width,
                    params.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : params.height));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        text = null;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    /** The badge is drawn flat; a shadow is never drawn. */
    @Override
    public Badge setShowShadow(boolean showShadow) {
        return this;
    }

    public String getBadgeText() {
        return text;
    }

    /** The text drawn on the badge, or null when the badge is hidden. */
    private String shownText() {
        if (text != null) {
            return text;
        }
        if (number > 99) {
            return "99+";
        }
        // A negative number hides the badge here; QBadgeView draws a dot for it.
        return number > 0 ? String.valueOf(number) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String shown = shownText();
        if (shown == null || target == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        boolean dot = shown.trim().isEmpty();
        float h = dot ? textHeight / 2 : textHeight + px(2, TypedValue.COMPLEX_UNIT_DIP);
        float w = dot ? h : Math.max(h, textPaint.measureText(shown) + h / 2);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float left;
        if (horizontal == Gravity.LEFT) {
            left = target.getLeft() + offsetX;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            left = (target.getLeft() + target.getRight() - w) / 2;
        } else {
            left = target.getRight() - offsetX - w;
        }
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top;
        if (vertical == Gravity.BOTTOM) {
            top = target.getBottom() - offsetY - h;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            top = (target.getTop() + target.getBottom() - h) / 2;
        } else {
            top = target.getTop() + offsetY;
        }
        // Kept inside the container, which is only as big as the target.
        left = Math.max(0, Math.min(left, getWidth() - w));
        top = Math.max(0, Math.min(top, getHeight() - h));
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, h / 2, h / 2, backgroundPaint);
        if (!dot) {
            canvas.drawText(shown, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    /** Holds a target and the badges drawn over it. */
    static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
