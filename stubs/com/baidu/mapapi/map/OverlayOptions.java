// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi.map, not served here): what to add to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay createOverlay();
}
