// Stand-in for the MagicIndicator library (not served by any registry): a row of the adapter's title views (scrolling
// sideways, or sharing the width in adjust mode) with the adapter's indicator drawn over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleRow;
    private IPagerIndicator indicator;
    private final List<View> titles = new ArrayList<>();
    private int selected;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Builds right away, unlike MagicIndicator, whose navigator builds its views only when it
        // is attached to a MagicIndicator.
        build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** true: the titles share the width evenly instead of scrolling sideways. */
    public void setAdjustMode(boolean adjustMode) {
        if (this.adjustMode != adjustMode) {
            this.adjustMode = adjustMode;
            build();
        }
    }

    /** Accepted for the caller: titles passed over during a jump always get their enter/leave calls here. */
    public void setSkimOver(boolean skimOver) {
    }

    public void notifyDataSetChanged() {
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        indicator = null;
        scrollView = null;
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        if (adjustMode) {
            addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(root, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(titleRow, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (title instanceof View) {
                View view = (View) title;
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                titleRow.addView(view, lp);
                titles.add(view);
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            // The indicator lies over the titles here; in MagicIndicator it lies under them unless
            // indicator-on-top is set.
            root.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titles);
        }
        onPageSelected(Math.min(selected, Math.max(0, titles.size() - 1)));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.size();
        if (positionOffset > 0 && position >= 0 && position + 1 < count) {
            title(position).onLeave(position, count, positionOffset);
            title(position + 1).onEnter(position + 1, count, positionOffset);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        markSelection();
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollView != null && position >= 0 && position < titles.size()) {
            final View title = titles.get(position);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(title.getLeft() - (scrollView.getWidth() - title.getWidth()) / 2, 0);
                }
            });
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            markSelection();
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void markSelection() {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == selected) {
                title(i).onSelected(i, count);
            } else {
                title(i).onDeselected(i, count);
            }
        }
    }

    private IPagerTitleView title(int index) {
        return (IPagerTitleView) titles.get(index);
    }
}
