// Stand-in for ImageWatcher (byc.imagewatcher, iielse fork; not served here): attaches one
// ImageWatcher over an activity's window and forwards the settings to it.
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {
    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private int translucentStatus;
    private int errorImageRes;
    private ImageWatcher.OnStateChangedListener listener;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setTranslucentStatus(int statusBarHeight) {
        translucentStatus = statusBarHeight;
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int resId) {
        errorImageRes = resId;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        if (watcher == null) {
            watcher = new ImageWatcher(activity);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(watcher,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.setLoader(loader);
        watcher.setTranslucentStatus(translucentStatus);
        watcher.setErrorImageRes(errorImageRes);
        watcher.setOnStateChangedListener(listener);
        watcher.show(clicked, imageGroup, urlList);
    }

    /** Returns true when an open viewer consumed Back. */
    public boolean handleBackPressed() {
        return watcher != null && watcher.handleBackPressed();
    }
}
