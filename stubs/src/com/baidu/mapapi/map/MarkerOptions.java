// Stand-in for the Baidu map SDK (not served by any registry): position, icon and animation of a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    public enum MarkerAnimateType { none, jump }

    private LatLng position;
    private BitmapDescriptor icon;
    private MarkerAnimateType animateType = MarkerAnimateType.none;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType type) {
        this.animateType = type;
        return this;
    }

    /**
     * The animation type is dropped here, though the Baidu map would play it.
     */
    @Override
    Overlay createOverlay() {
        return new Marker(position, icon);
    }
}
