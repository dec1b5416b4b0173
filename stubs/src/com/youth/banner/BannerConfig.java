// Stand-in for the youth Banner 1.x library (not served by any registry): banner style and indicator gravity constants.
package com.youth.banner;

public class BannerConfig {
    // setBannerStyle
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    // setIndicatorGravity
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
