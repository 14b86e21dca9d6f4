/*
 * Pages through alarm videos, one CustomVideoPlayer page per AlarmVideo. Each page sets up its
 * player with the video URL, and only the first page is prepared at once. A fixed background image
 * shows until a frame, grabbed on a new thread by extractFrame, replaces it on the UI thread. The
 * context must be an Activity for that hand-off.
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

import cn.jzvd.JZDataSource;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmVideo;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.widget.CustomVideoPlayer;

public class VideoPagerAdapter extends PagerAdapter {
    private List<AlarmVideo> videos;
    private Context context;

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<AlarmVideo> getVideos() {
        return videos;
    }

    public VideoPagerAdapter(Context context, List<AlarmVideo> videos) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated with no parent; the page is added to the container below.
        final CustomVideoPlayer player = (CustomVideoPlayer) LayoutInflater.from(container.getContext()).inflate(
                R.layout.item_alarm_video, null);
        // A null entry still yields a page, but with no source, thumbnail or frame thread.
        if (videos.get(position) != null) {
            Logger.logError(videos.get(position).videoUrl);

            player.setUp(new JZDataSource(videos.get(position).videoUrl), 0);
            // Only the first page starts preparing, so other pages load only when their player is
            // started.
            if (position == 0) {
                player.prepareVideo();
            }
            Glide.with(context).load(R.mipmap.bg_video).into(player.thumbView);

            // Reading a frame can open the remote video, so it runs off the UI thread; only the
            // Glide load goes back to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final byte[] bytes = extractFrame(videos.get(position).videoUrl, MediaStore.Images.Thumbnails.MINI_KIND);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Errors from the load are printed, not rethrown.
                                Glide.with(context).load(bytes).into(player.thumbView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }).start();
        }
        container.addView(player);

        return player;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so identity is enough.
        return view == object;
    }

    /**
     * Returns PNG bytes of a frame near the start of the video, or null if none could be read.
     */
    private byte[] extractFrame(String uri, int kind) {
        Bitmap bitmap = null;
        {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Network schemes use the overload that takes a header map, here empty; local
                // paths use the single-argument form.
                if (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("widevine://")) {
                    retriever.setDataSource(uri, new Hashtable<String, String>());
                } else {
                    retriever.setDataSource(uri);
                }
                // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start.
                bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Errors above only log, so a failed read ends here with null.
        if (bitmap == null) {
            return null;
        }

        if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            // The longer side is scaled down to 360, keeping the aspect ratio: for 1280x720 the
            // scale is 0.28125, giving 360x203 (202.5 rounds up).
            if (max > 360) {
                float scale = 360f / max;
                int w = Math.round(scale * width);
                int h = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        } else if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            // MICRO_KIND crops and scales to 96x96, recycling the source; this adapter passes only
            // MINI_KIND.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value does not change the output. The bitmap is recycled
        // after compressing to free its pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bitmap.recycle();
        return baos.toByteArray();
    }
}
