// Stand-in for the Baidu map SDK (not served by any registry): a popup image anchored at a position.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final BitmapDescriptor image;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor image, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.image = image;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }
}
