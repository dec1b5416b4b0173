// Stand-in for the Baidu map SDK (not served by any registry): a change of centre and/or zoom
// (null target / NaN zoom = keep the current one).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(target != null ? target : current.target, Float.isNaN(zoom) ? current.zoom : zoom);
    }
}
