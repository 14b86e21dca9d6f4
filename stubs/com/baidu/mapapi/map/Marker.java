// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi.map, not served here): a point with an icon and a title. rotate is counter-clockwise
// degrees, anchor a fraction of the icon (0.5, 1 = bottom centre on the point).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;
    final BitmapDescriptor icon;
    final float anchorX;
    final float anchorY;
    float rotate;
    final String title;

    Marker(LatLng position, BitmapDescriptor icon, float anchorX, float anchorY, float rotate, String title) {
        this.position = position;
        this.icon = icon;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.rotate = rotate;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker position can not be null");
        }
        this.position = position;
        changed();
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }
}
