/*
 * The view is drawn on a white bitmap and written as a PNG to the app cache. If it has not been
 * laid out yet, it is laid out first at screen width.
 */
package net.dorlevik.carmanager.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The part of a screen that is shared as a picture: getSharePath() draws it into a PNG file and returns its path.
 */
public class ShareView extends FrameLayout {

    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSharePath() {
        // A view that was never laid out has zero size. It is measured at the full screen width
        // with an unbounded height, so its content decides the height.
        if (getWidth() == 0 || getHeight() == 0) {
            int width = getResources().getDisplayMetrics().widthPixels;
            measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
        // createBitmap throws on a zero dimension, so each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent areas white in the PNG instead of clear.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        // The fixed name means each call overwrites the last image and returns the same path.
        File file = new File(getContext().getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled after both success and failure; it is not used after
            // compress.
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
