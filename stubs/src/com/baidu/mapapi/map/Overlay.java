// Stand-in for the Baidu map SDK (not served by any registry): something added to a BaiduMap,
// with an id fixed at creation (the same String instance every call).
package com.baidu.mapapi.map;

public class Overlay {
    private static int nextId;

    private final String id = "overlay_" + (++nextId);
    BaiduMap map;

    Overlay() {
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
