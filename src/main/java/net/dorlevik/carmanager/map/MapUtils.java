package net.dorlevik.carmanager.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import net.dorlevik.carmanager.map.overlay.BaiduMapFragment;

/**
 * MODE_SINGLE and MODE_DOUBLE are not used by the methods below.
 */
public class MapUtils {
    public static final int MODE_SINGLE = 1;
    public static final int MODE_DOUBLE = 2;

    /**
     * Creates a new MapController attached to the given context.
     *
     * @param context The context to be attached.
     * @return The MapController attached to the given context.
     */
    public static MapController createMapController(Context context) {
        // Builds and attaches in one step; the default variant below leaves attaching to the
        // caller.
        return new BaiduMapFragment().attach(context);
    }

    /**
     * Creates a new instance of the default MapController.
     *
     * @return The new MapController, not attached to any context.
     */
    public static MapController createDefaultMapController() {
        return new BaiduMapFragment();
    }

    public static MapController createMapControllerWithFlag(boolean showMyLocation) {
        // The flag is applied before the controller is returned; it is not attached to a context.
        return new BaiduMapFragment().showMyLocation(showMyLocation);
    }

    /**
     * Scales a bitmap by the given width and the height.
     *
     * @param bitmap The original bitmap to be scaled.
     * @param width  The target width.
     * @param height The target height.
     * @return The scaled bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int oWidth = bitmap.getWidth();
        int oHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Float division; integer division would truncate, e.g. 50/100 gives 0. A zero source
        // width or height gives an infinite scale.
        float scaleWidth = ((float) width / oWidth);
        float scaleHeight = ((float) height / oHeight);
        matrix.postScale(scaleWidth, scaleHeight);

        // Filter true smooths the scaled pixels; the source bitmap is left in place.
        return Bitmap.createBitmap(bitmap, 0, 0, oWidth, oHeight, matrix, true);
    }

    public static Double roundSixDecimals(Double d) {
        // Formats with a point and no grouping, whatever the device's locale, so that
        // Double.valueOf can read the text back.
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(6);
        // UP rounds away from zero: 1.2345671 becomes 1.234568 and -1.2345671 becomes -1.234568.
        nf.setRoundingMode(RoundingMode.UP);

        return Double.valueOf(nf.format(d));
    }
}
