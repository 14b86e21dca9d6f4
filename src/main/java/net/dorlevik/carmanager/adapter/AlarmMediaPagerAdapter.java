/*
 * Shows one ViewPager page per AlarmVideo entry. An entry with a video URL gets a video player:
 * its thumbnail starts as a placeholder and is replaced by a frame pulled from the video on a
 * background thread. An entry with only an image URL gets an image view loaded by Glide, and taps
 * on it go to the registered listener. A null entry, or one with neither URL, gives an inflated
 * layout with nothing added. The list is held by reference and read by getCount and by each page,
 * and extractFrame's PNG bytes reach the UI thread through runOnUiThread.
 */
package net.dorlevik.carmanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmVideo;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.widget.CustomVideoPlayer;

public class AlarmMediaPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, and getAlarmVideos hands out this same list, so edits made through it
     * change what later pages show. PagerAdapter expects notifyDataSetChanged after the list
     * changes.
     */
    private List<AlarmVideo> alarmVideos;
    /**
     * The frame result is posted through a cast to Activity, so this must be an Activity whenever
     * an entry has a video URL.
     */
    private Context context;
    /**
     * Stays null until setItemClickListener is called; photo taps do nothing while it is null.
     */
    private OnItemClickListener itemClickListener;

    public List<AlarmVideo> getAlarmVideos() {
        return alarmVideos;
    }

    public AlarmMediaPagerAdapter(Context context, List<AlarmVideo> alarmVideos) {
        this.alarmVideos = alarmVideos;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with a null parent, so layout params on the root of item_alarm_media are not
        // applied. The view is attached to the container further down.
        final View viewLayout = LayoutInflater.from(container.getContext()).inflate(R.layout.item_alarm_media, null);
        if (alarmVideos.get(position) != null) {
            // Both stubs come from the same layout. Only the one that matches the entry is
            // inflated, and the other stays an unexpanded stub.
            ViewStub video = (ViewStub) viewLayout.findViewById(R.id.alarm_video);
            ViewStub image = (ViewStub) viewLayout.findViewById(R.id.alarm_photo);
            // A video URL takes precedence when an entry has both URLs.
            if (alarmVideos.get(position).videoUrl != null) {
                Logger.logError(alarmVideos.get(position).videoUrl);
                final CustomVideoPlayer videoPlayer =  (CustomVideoPlayer) video.inflate();
                videoPlayer.setUp(new cn.jzvd.JZDataSource(alarmVideos.get(position).videoUrl), 0);

                // Placeholder that shows until the frame from the background thread arrives.
                Glide.with(context).load(R.mipmap.bg_video).into(videoPlayer.thumbImageView);

                // Frame extraction can read over the network and decode video, so it runs on a new
                // thread rather than the UI thread. Each page with a video starts its own thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // MINI_KIND scales the frame so its longer side is at most 360 px. The
                        // frame may be null on failure.
                        final byte[] frame = extractFrame(alarmVideos.get(position).videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Any exception from starting the Glide load is printed and
                                // swallowed, so it does not propagate out of the UI-thread
                                // runnable.
                                try {
                                    Glide.with(context).load(frame).into(videoPlayer.thumbImageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();
            } else if (alarmVideos.get(position).imageUrl != null) {
                Logger.logError(alarmVideos.get(position).imageUrl);
                // The photo stub is inflated only on this branch, so only image pages get a click
                // handler.
                final ImageView photoView = (ImageView) image.inflate();
                if (alarmVideos.get(position) != null) {
                    // A failed load shows bg_image in place of the photo.
                    Glide.with(context).load(alarmVideos.get(position).imageUrl).error(R.mipmap.bg_image).into(photoView);
                }

                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // The entry is read by position when the tap happens, so it is
                            // whatever the list holds at that index at tap time.
                            itemClickListener.onItemClick(alarmVideos.get(position), photoView);
                        }
                    }
                });
            }
        }

        // PagerAdapter needs instantiateItem to attach the page itself. The returned view is the
        // key that isViewFromObject and destroyItem receive later.
        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Null entries are counted too; they produce pages with empty layouts.
        return alarmVideos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is its own key, as returned by instantiateItem.
        return view == object;
    }

    /**
     * Returns the first sync frame as PNG bytes, or null if the source cannot be read or yields no
     * frame. MINI_KIND caps the longer side at 360 px; MICRO_KIND crops to 96x96; any other kind
     * keeps the original size.
     */
    private byte[] extractFrame(String video, int kind) {

        // A new retriever is created per call and released in finally on every path, including the
        // early null returns.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap;

        try {
            // Network schemes use the overload that takes a header map, here an empty one. Any
            // other string is passed to the single-argument overload as a path.
            if (video.startsWith("http://") || video.startsWith("https://")
                    || video.startsWith("widevine://")) {
                retriever.setDataSource(video, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(video);
            }

            // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start of the
            // video.
            bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            return null;
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                // Runs after success or failure, so the retriever is released before the bitmap is
                // scaled or encoded.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
                ex.printStackTrace();
            }
        }

        if (bitmap == null) {
            return null;
        }

        // Example: a 1920x1080 frame has max 1920 > 360, so scale is 0.1875, giving 360x203
        // because 202.5 rounds up. A frame of 360 px or smaller is kept as is.
        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int maxWidth = 360;
            int max = Math.max(width, height);
            if (max > maxWidth) {
                float scale = maxWidth / (float) max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            int size = 96;
            // OPTIONS_RECYCLE_INPUT recycles the source bitmap, so only the cropped result is used
            // from here on.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
        // The encoded bytes are already in the stream, so the bitmap is freed before they are
        // returned.
        bitmap.recycle();
        return byteArrayOS.toByteArray();

    }

    /**
     * Can be called after pages exist, because each click handler reads this field at tap time.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(AlarmVideo alarmVideo, ImageView imageView);
    }
}
