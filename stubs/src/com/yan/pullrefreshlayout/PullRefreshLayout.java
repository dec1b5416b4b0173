// Stand-in for the yan PullRefreshLayout library (not served by any registry): a frame around one content view with
// an optional header and footer. Dragging down at the top past the trigger distance calls onRefresh(); dragging up at
// the bottom (or, with auto loading, scrolling to the bottom) calls onLoading() when load-more is enabled.
package com.yan.pullrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    /** Header and footer views that implement this follow the pull. */
    public interface OnPullListener {
        /** percent = pulled distance / trigger distance (0 at rest, 1 at the trigger). */
        default void onPullChange(float percent) {
        }

        /** Dragged past the trigger distance: releasing now refreshes / loads. */
        default void onPullHoldTrigger() {
        }

        /** Dragged back under the trigger distance. */
        default void onPullHoldUnTrigger() {
        }

        /** Refreshing / loading has started. */
        default void onPullHolding() {
        }

        /** refreshComplete() / loadMoreComplete() was called; the view is going back. */
        default void onPullFinish() {
        }

        /** Back at rest. */
        default void onPullReset() {
        }
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private final int touchSlop;
    private View header;
    private View footer;
    private OnRefreshListener listener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable;
    private boolean autoLoadingEnable = true;
    private boolean headerFront = true;
    private boolean footerFront = true;
    private boolean moveWithContent = true;
    private final int refreshTriggerDistance;
    private int loadTriggerDistance;
    private int state = IDLE;
    private int direction;
    private boolean overTrigger;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (autoLoadingEnable && loadMoreEnable && state == IDLE && direction == 0 && content != null
                    && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoading();
            }
        }
    };

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshTriggerDistance = PRLCommonUtils.dipToPx(context, 60);
        loadTriggerDistance = refreshTriggerDistance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /** Start loading as soon as the content is scrolled to its bottom, without a pull. */
    public void setAutoLoadingEnable(boolean enable) {
        this.autoLoadingEnable = enable;
    }

    /** Over-scroll bounce is a library animation only; the content here stops at its edges. */
    public void setTwinkEnable(boolean enable) {
    }

    /** The footer here always comes in from the bottom edge. */
    public void setFooterShowGravity(int gravity) {
    }

    public void setLoadTriggerDistance(int distance) {
        this.loadTriggerDistance = distance;
    }

    /** true: the header / footer slides with the content edge; false: it stays put and is uncovered. */
    public void setMoveWithContent(boolean moveWithContent) {
        this.moveWithContent = moveWithContent;
        applyOffset();
    }

    public void setHeaderFront(boolean front) {
        this.headerFront = front;
        order();
    }

    public void setFooterFront(boolean front) {
        this.footerFront = front;
        order();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        order();
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        order();
    }

    public void refreshComplete() {
        if (state == REFRESHING) {
            finish(header);
        }
    }

    public void loadMoreComplete() {
        if (state == LOADING) {
            finish(footer);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        order();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (direction == 0) {
                    direction = pullDirection(ev.getY() - downY);
                }
                break;
            default:
                direction = 0;
        }
        return direction != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == IDLE;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (direction == 0) {
                    direction = pullDirection(dy);
                }
                if (direction != 0) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    setOffset(direction > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pulled = direction;
                direction = 0;
                if (pulled > 0 && offset >= refreshTriggerDistance) {
                    startRefresh();
                } else if (pulled < 0 && -offset >= loadTriggerDistance) {
                    startLoading();
                } else if (pulled != 0) {
                    animateTo(0, pulled > 0 ? header : footer);
                }
                return true;
            default:
                return false;
        }
    }

    private int pullDirection(float dy) {
        View content = content();
        if (state != IDLE || !isEnabled() || content == null) {
            return 0;
        }
        if (dy > touchSlop && refreshEnable && !content.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -touchSlop && loadMoreEnable && !content.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    private void startRefresh() {
        state = REFRESHING;
        if (header instanceof OnPullListener) {
            ((OnPullListener) header).onPullHolding();
        }
        animateTo(holdDistance(header, refreshTriggerDistance), null);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoading() {
        state = LOADING;
        if (footer instanceof OnPullListener) {
            ((OnPullListener) footer).onPullHolding();
        }
        animateTo(-holdDistance(footer, loadTriggerDistance), null);
        if (listener != null) {
            listener.onLoading();
        }
    }

    private void finish(View view) {
        state = IDLE;
        if (view instanceof OnPullListener) {
            ((OnPullListener) view).onPullFinish();
        }
        animateTo(0, view);
    }

    private static int holdDistance(View view, int trigger) {
        return view != null && view.getHeight() > 0 ? view.getHeight() : trigger;
    }

    /** Animates the content to target; resetView (if any) gets onPullReset at the end. */
    private void animateTo(float target, final View resetView) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (resetView instanceof OnPullListener) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((OnPullListener) resetView).onPullReset();
                }
            });
        }
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        applyOffset();
        View pullView = value > 0 ? header : value < 0 ? footer : null;
        if (pullView instanceof OnPullListener) {
            OnPullListener pull = (OnPullListener) pullView;
            int trigger = value > 0 ? refreshTriggerDistance : loadTriggerDistance;
            pull.onPullChange(Math.abs(value) / trigger);
            boolean over = Math.abs(value) >= trigger;
            if (direction != 0 && over != overTrigger) {
                if (over) {
                    pull.onPullHoldTrigger();
                } else {
                    pull.onPullHoldUnTrigger();
                }
            }
            overTrigger = over;
        }
    }

    private void applyOffset() {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            header.setTranslationY(moveWithContent ? offset - header.getHeight() : 0);
        }
        if (footer != null) {
            footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            footer.setTranslationY(moveWithContent ? offset + footer.getHeight() : 0);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** Puts the header / footer in front of the content or behind it. */
    private void order() {
        View content = content();
        if (content != null) {
            content.bringToFront();
        }
        if (header != null && headerFront) {
            header.bringToFront();
        }
        if (footer != null && footerFront) {
            footer.bringToFront();
        }
        applyOffset();
    }
}
