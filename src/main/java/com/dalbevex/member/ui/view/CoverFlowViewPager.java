/*
 * Wraps a ViewPager in a FrameLayout that narrows the pager with side margins on every measure.
 * Clipping is turned off so neighbouring pages show in those margins, and each page is shrunk by
 * its distance from the centre. setViewList must be called to give the pager its pages. setItem
 * and the listener only relay to and from the inner pager.
 */
package com.dalbevex.member.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalbevex.member.utils.OnPageSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager over a list of views, with the neighbouring pages shown smaller at the sides. Each
 * page change is passed to the OnPageSelectListener.
 */
public class CoverFlowViewPager extends FrameLayout {

    private final ViewPager pager;
    /**
     * This is the component's own copy of the caller's list. The adapter reads it directly, so it
     * changes only through setViewList, which installs a fresh adapter.
     */
    private final List<View> views = new ArrayList<>();
    private OnPageSelectListener onPageSelectListener;

    public CoverFlowViewPager(Context context) {
        this(context, null);
    }

    public CoverFlowViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Clipping is off on both layers, so pages lying outside the pager's narrowed strip are
        // still drawn over the side margins.
        setClipChildren(false);
        pager = new ViewPager(context);
        pager.setClipChildren(false);
        // Keeps up to three pages attached on each side, so the neighbours exist to be drawn.
        pager.setOffscreenPageLimit(3);
        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages are full size at the centre and 80% from one page away outward; e.g.
                // position 0.5 gives 1 - 0.1 = 0.9.
                float scale = 1f - 0.2f * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener is optional, and selections made before it is set are dropped.
                if (onPageSelectListener != null) {
                    onPageSelectListener.select(position);
                }
            }
        });
        // onMeasure gives the pager the middle 60% of the width, so the side pages peek in.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = (LayoutParams) pager.getLayoutParams();
        // Set before super.onMeasure so FrameLayout measures the pager with these margins; e.g.
        // 1000 px wide gives 200 px on each side.
        lp.leftMargin = lp.rightMargin = MeasureSpec.getSize(widthMeasureSpec) / 5;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setViewList(List<View> viewList) {
        views.clear();
        views.addAll(viewList);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The caller's own View instances are added, so each must have no other parent.
                // destroyItem removes them again, so the same view can be re-added when the pager
                // returns to it.
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setOnPageSelectListener(OnPageSelectListener listener) {
        this.onPageSelectListener = listener;
    }

    public void setItem(int position) {
        pager.setCurrentItem(position);
    }
}
