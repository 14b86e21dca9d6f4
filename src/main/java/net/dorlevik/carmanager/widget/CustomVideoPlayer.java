package net.dorlevik.carmanager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

/**
 * The standard JiaoZi player used for alarm videos. It exposes the cover image as thumbView and
 * can load a video up to its first frame without playing it.
 */
public class CustomVideoPlayer extends JzvdStd {
    /** The cover image shown before playback (the player's thumbImageView). */
    public ImageView thumbView;

    /**
     * No initializer on this field or thumbView. init runs inside the superclass constructor, and
     * an initializer would run after it and overwrite the value.
     */
    private boolean pauseWhenReady;

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // thumbImageView exists only after super.init has run.
        thumbView = thumbImageView;
    }

    /**
     * Starts loading the video and pauses as soon as it is ready, so the first tap plays at once.
     */
    public void prepareVideo() {
        // Only from idle or error, so a video already loading, playing or paused is not restarted.
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
            pauseWhenReady = true;
            startVideo();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (pauseWhenReady) {
            // Cleared first, so the user's later play is not paused again.
            pauseWhenReady = false;
            JZMediaManager.pause();
            onStatePause();
        }
    }

    @Override
    public void onStateError() {
        // A failed preload must not pause the next normal start.
        pauseWhenReady = false;
        super.onStateError();
    }
}
