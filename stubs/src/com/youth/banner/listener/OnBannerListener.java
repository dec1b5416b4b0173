// Stand-in for the youth Banner 1.x library (not served by any registry): tap callback of a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position: 0-based index of the tapped image in the list given to setImages/update. */
    void OnBannerClick(int position);
}
