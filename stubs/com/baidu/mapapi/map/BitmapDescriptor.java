// Stand-in for the Baidu Map SDK 7.x (com.baidu.mapapi.map, not served here): an image for a marker, from a bitmap or a resource id (decoded
// with the map view's resources when first drawn).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resId != 0 && resources != null) {
            try {
                bitmap = BitmapFactory.decodeResource(resources, resId);
            } catch (Resources.NotFoundException e) {
                bitmap = null;
            }
            resId = 0;
        }
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        resId = 0;
    }
}
