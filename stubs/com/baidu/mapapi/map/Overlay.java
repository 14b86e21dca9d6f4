// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi.map, not served here): something drawn on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            BaiduMap owner = map;
            map = null;
            owner.removeOverlay(this);
        }
    }

    void changed() {
        if (map != null) {
            map.redraw();
        }
    }
}
