// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi.map, not served here): where the map looks. target is the centre point (BD-09); bound
// is the visible box, filled only in the status the map hands out.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {
    public final LatLng target;
    public final LatLngBounds bound;
    final float zoom;
    final Point targetScreen;

    MapStatus(LatLng target, float zoom, Point targetScreen, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private Point targetScreen;

        public Builder() {
        }

        public Builder(MapStatus status) {
            if (status != null) {
                target = status.target;
                zoom = status.zoom;
                targetScreen = status.targetScreen;
            }
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder targetScreen(Point targetScreen) {
            this.targetScreen = targetScreen;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * A field left unset keeps the map's current value when the status is applied.
         */
        public MapStatus build() {
            return new MapStatus(target, zoom, targetScreen, null);
        }
    }
}
