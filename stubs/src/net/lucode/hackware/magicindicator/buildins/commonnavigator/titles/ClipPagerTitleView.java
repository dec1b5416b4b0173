// Stand-in for the MagicIndicator library (not served by any registry): a text title drawn in the text colour, and in
// the clip colour when its page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours switch whole here; MagicIndicator's clip colour sweeps across the text while pages
 * scroll.
 */
public class ClipPagerTitleView extends SimplePagerTitleView {

    public ClipPagerTitleView(Context context) {
        super(context);
    }

    /** Size in pixels. */
    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    @Override
    public void setTextColor(int textColor) {
        setNormalColor(textColor);
        paintText(textColor);
    }

    public void setClipColor(int clipColor) {
        setSelectedColor(clipColor);
    }
}
