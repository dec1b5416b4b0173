/*
 * Moves the panel only through translationY computed from slideOffset, never through layout, so
 * onLayout reapplies the offset after every layout pass. onInterceptTouchEvent records the down
 * point and takes the gesture once a drag passes the touch slop, or when a tap lands above an open
 * panel. onTouchEvent then moves the panel, and on release snaps it open or closed.
 */
package com.dalbevex.member.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose second child is a panel sliding up over the first. Collapsed, only the top
 * 68dp of the panel show at the bottom; dragging the panel moves it, and on release it settles
 * expanded or collapsed. While the panel is open, a tap on the uncovered area goes to the fade
 * click listener.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Halfway between collapsed and expanded, and also the threshold for snapping on release.
     */
    private static final float ANCHOR_OFFSET = 0.5f;

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    /**
     * The strip left visible when collapsed, and the only grab area of an open panel.
     */
    private final int panelHeight;
    private final int touchSlop;
    private OnClickListener fadeOnClickListener;
    private PanelState state = PanelState.COLLAPSED;
    /** 0 = collapsed, 1 = expanded, below 0 = hidden. */
    private float slideOffset = 0f;
    private float downY;
    private float downOffset;
    private boolean downInPanel;
    private boolean dragging;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        panelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        this.fadeOnClickListener = listener;
    }

    public PanelState getPanelState() {
        return state;
    }

    public void setPanelState(PanelState newState) {
        // DRAGGING is set only internally while a finger moves the panel, so a request for it is
        // ignored. The panel moves first, so listeners get onPanelSlide before
        // onPanelStateChanged.
        if (newState == null || newState == PanelState.DRAGGING) {
            return;
        }
        switch (newState) {
            case EXPANDED:
                moveTo(1f);
                break;
            case ANCHORED:
                moveTo(ANCHOR_OFFSET);
                break;
            case HIDDEN:
                moveTo(-1f);
                break;
            default:
                moveTo(0f);
                break;
        }
        changeState(newState);
    }

    /**
     * Only the second child slides. With fewer than two children, applyOffset and the touch
     * handlers return early.
     */
    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /** Distance the panel travels between collapsed and expanded. */
    private int getSlideRange(View panel) {
        // For example, a 1000 px layout with a 136 px strip and a panel top of 100 gives a range
        // of 764 px. The max keeps the range at 0 when the panel sits too low.
        return Math.max(0, getHeight() - panelHeight - panel.getTop());
    }

    private void applyOffset() {
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        if (slideOffset < 0) {
            // Hidden moves the panel's top to the layout's bottom edge, so none of it shows.
            panel.setTranslationY(getHeight() - panel.getTop());
        } else {
            // Offset 1 gives translation 0, fully open at the laid-out spot, and offset 0 leaves
            // only the strip. For example, range 764 at 0.5 translates 382 px.
            panel.setTranslationY(getSlideRange(panel) * (1 - slideOffset));
        }
    }

    private void moveTo(float offset) {
        slideOffset = offset;
        applyOffset();
        View panel = getPanel();
        for (PanelSlideListener listener : new ArrayList<>(listeners)) {
            // Hidden is reported as 0, so listeners never see a negative offset. Iterating over a
            // copy lets a listener register others during the call.
            listener.onPanelSlide(panel, Math.max(0f, offset));
        }
    }

    private void changeState(PanelState newState) {
        PanelState old = state;
        state = newState;
        // Setting the same state again notifies no one.
        if (old != newState) {
            for (PanelSlideListener listener : new ArrayList<>(listeners)) {
                listener.onPanelStateChanged(getPanel(), old, newState);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private boolean isPanelOpen() {
        return state == PanelState.EXPANDED || state == PanelState.ANCHORED;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        // A hidden panel takes no touches, so every event reaches the children.
        if (panel == null || state == PanelState.HIDDEN) {
            return false;
        }
        float panelTop = panel.getTop() + panel.getTranslationY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                downInPanel = downY >= panelTop;
                dragging = false;
                // A touch above an open panel is a tap on the faded area.
                return !downInPanel && isPanelOpen();
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the rest of the gesture goes to onTouchEvent, which
                // keeps using the downY and downOffset stored on the down event.
                return startDragIfNeeded(ev, panelTop);
            default:
                return false;
        }
    }

    private boolean startDragIfNeeded(MotionEvent ev, float panelTop) {
        // The collapsed panel can be dragged anywhere; an open one only by its top strip.
        boolean canDrag = downInPanel && (state == PanelState.COLLAPSED || downY <= panelTop + panelHeight);
        // Movement in either direction counts. Past the slop the state stays DRAGGING until
        // release or cancel.
        if (canDrag && Math.abs(ev.getY() - downY) > touchSlop) {
            dragging = true;
            changeState(PanelState.DRAGGING);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (panel == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downOffset = slideOffset;
                downInPanel = downY >= panel.getTop() + panel.getTranslationY();
                dragging = false;
                // Reached when no child took the down event. Claiming it is what lets the later
                // moves and the up arrive here; a touch above a collapsed panel is passed on.
                return downInPanel || isPanelOpen();
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfNeeded(ev, panel.getTop() + panel.getTranslationY())) {
                    int range = getSlideRange(panel);
                    // The offset follows the finger from where the gesture began. For example,
                    // downOffset 0 with range 764 and a 382 px upward move gives 0.5. A range of 0
                    // keeps the starting offset and avoids dividing by zero.
                    float offset = range == 0 ? downOffset : downOffset - (ev.getY() - downY) / range;
                    // Clamping to 0..1 means a drag can never hide the panel or push it past fully
                    // open.
                    moveTo(Math.max(0f, Math.min(1f, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A drag settles open from exactly 0.5 upward, so 0.49 collapses. A tap without a
                // drag that began above an open panel counts as a click on the faded area.
                if (dragging) {
                    dragging = false;
                    setPanelState(slideOffset >= ANCHOR_OFFSET ? PanelState.EXPANDED : PanelState.COLLAPSED);
                } else if (!downInPanel && isPanelOpen() && fadeOnClickListener != null) {
                    fadeOnClickListener.onClick(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel snaps the panel like a release does, but never fires the click.
                if (dragging) {
                    dragging = false;
                    setPanelState(slideOffset >= ANCHOR_OFFSET ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return true;
            default:
                return true;
        }
    }
}
