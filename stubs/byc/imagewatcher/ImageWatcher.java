// Stand-in for ImageWatcher (byc.imagewatcher, iielse fork; not served here): a full-screen black
// view paging through the given images, loaded through the app's Loader. A tap or Back closes it.
package byc.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher watcher, ImageView clicked, int position, Uri uri,
                                 float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher watcher, int position, Uri uri, int actionTag);
    }

    private final ViewPager pager;
    private final TextView indexView;
    private Loader loader;
    private int errorImageRes;
    private OnStateChangedListener listener;
    private List<Uri> urls = new ArrayList<>();

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indexView = new TextView(context);
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16f);
        addView(indexView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        setVisibility(GONE);
    }

    public void setLoader(Loader loader) {
        this.loader = loader;
    }

    public void setErrorImageRes(int resId) {
        errorImageRes = resId;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the page index below a translucent status bar of this height. */
    public void setTranslucentStatus(int statusBarHeight) {
        indexView.setPadding(0, statusBarHeight + (int) (16 * getResources().getDisplayMetrics().density), 0, 0);
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroup, List<Uri> urlList) {
        urls = urlList == null ? new ArrayList<Uri>() : urlList;
        if (urls.isEmpty()) {
            return;
        }
        int position = 0;
        if (imageGroup != null) {
            int index = imageGroup.indexOfValue(clicked);
            if (index >= 0) {
                position = Math.max(0, Math.min(urls.size() - 1, imageGroup.keyAt(index)));
            }
        }
        pager.setAdapter(new ImagesAdapter());
        pager.setCurrentItem(position, false);
        updateIndex(position);
        setVisibility(VISIBLE);
        if (listener != null) {
            // Reports the enter state once with animatedValue fixed at 1 and appears at once; the
            // library's viewer instead animates from the clicked thumbnail and calls
            // onStateChangeUpdate as the value changes.
            listener.onStateChangeUpdate(this, clicked, position, urls.get(position), 1f, STATE_ENTER_DISPLAYING);
            listener.onStateChanged(this, position, urls.get(position), STATE_ENTER_DISPLAYING);
        }
    }

    /** Closes the viewer when it is open; returns whether it was. */
    public boolean handleBackPressed() {
        if (getVisibility() != VISIBLE) {
            return false;
        }
        int position = pager.getCurrentItem();
        // Hides at once, with no exit animation and no onStateChangeUpdate calls, unlike the
        // library.
        setVisibility(GONE);
        if (listener != null && position < urls.size()) {
            listener.onStateChanged(this, position, urls.get(position), STATE_EXIT_HIDING);
        }
        pager.setAdapter(null);
        return true;
    }

    private void updateIndex(int position) {
        indexView.setText(urls.size() > 1 ? (position + 1) + " / " + urls.size() : "");
    }

    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView image = new ImageView(container.getContext());
            // A plain ImageView with no pinch zoom or drag-to-close, both of which the library's
            // viewer supports; here a tap just closes it.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPressed();
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (loader != null) {
                loader.load(container.getContext(), urls.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null) {
                            image.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (errorDrawable != null) {
                            image.setImageDrawable(errorDrawable);
                        } else if (errorImageRes != 0) {
                            image.setImageResource(errorImageRes);
                        }
                    }
                });
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
