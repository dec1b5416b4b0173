// Stand-in for the youth Banner 1.x library (not served by any registry): makes and fills the view of one banner page.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    /** May return null: the banner then uses a plain ImageView. */
    T createImageView(Context context);
}
