// Stand-in for the MagicIndicator library (not served by any registry): the mark drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Titles reach onPositionDataProvide as views here; MagicIndicator passes PositionData.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The title views, in page order; their bounds say where to draw. */
    void onPositionDataProvide(List<View> titleViews);
}
