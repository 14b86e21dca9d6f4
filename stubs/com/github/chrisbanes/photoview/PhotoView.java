// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served here): an ImageView that
// fits its image, zooms in around the point on double tap, pans while zoomed, and zooms back out
// on the next double tap.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float ZOOM = 2.5f;

    private final Matrix zoomMatrix = new Matrix();
    private boolean zoomed;
    private GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Double tap here switches between the fitted image and a fixed 2.5× zoom, and there
            // is no pinch zoom or fling. PhotoView's double tap instead steps through its medium
            // and maximum scales, and it also zooms by pinching.
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomMatrix.reset();
                zoomed = !zoomed;
                if (zoomed) {
                    zoomMatrix.postScale(ZOOM, ZOOM, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!zoomed) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
    }

    /**
     * This stub ignores every scale type. PhotoView instead keeps the given type and uses it to
     * lay out the image, for example fit-centre or centre-crop.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always lays its image out itself.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix == null) {
            // Called from ImageView's constructor, before this view's fields exist.
            return;
        }
        zoomMatrix.reset();
        zoomed = false;
        apply();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Image matrix = fit-centre, then the zoom; the image is kept covering or centred in the view. */
    private void apply() {
        Drawable d = getDrawable();
        if (zoomMatrix == null) {
            return;
        }
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || vw <= 0 || vh <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        float fit = Math.min(vw / dw, vh / dh);
        Matrix m = new Matrix();
        m.setScale(fit, fit);
        m.postTranslate((vw - dw * fit) / 2f, (vh - dh * fit) / 2f);
        m.postConcat(zoomMatrix);
        RectF r = new RectF(0, 0, dw, dh);
        m.mapRect(r);
        float dx = r.width() <= vw ? (vw - r.width()) / 2f - r.left : r.left > 0 ? -r.left : r.right < vw ? vw - r.right : 0;
        float dy = r.height() <= vh ? (vh - r.height()) / 2f - r.top : r.top > 0 ? -r.top : r.bottom < vh ? vh - r.bottom : 0;
        zoomMatrix.postTranslate(dx, dy);
        m.postTranslate(dx, dy);
        setImageMatrix(m);
    }
}
