/*
 * Provides a video player view whose surface is fed by a VideoManager and whose overlay holds a
 * play/stop button, a zoom button, a full-screen button and a channel label. initPlayer must run
 * first: it stores the stream parameters, creates the VideoManager and SurfaceView, and connects
 * at once. VideoManager callbacks are posted to the Activity's UI thread, where they set
 * playState. setController turns playState into the play or stop icon, and onClick turns it into
 * the next action: reconnect, re-register, play or stop. screenState drives setView's button
 * layout and audio. Zoom and full-screen clicks move between these screen states and report each
 * move to the ControlListener.
 */
package net.dorlevik.videolibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.dorlevik.videolibrary.R;
import net.dorlevik.videolibrary.enums.VideoStatus;
import net.dorlevik.videolibrary.service.VideoManager;

public class CustomerPlayer extends FrameLayout implements View.OnClickListener {

    /**
     * 小屏幕
     */
    public static final int SMALL_SCREEN = 0;
    /**
     * 大屏幕
     */
    public static final int LARGE_SCREEN = 1;
    /**
     * 全屏
     */
    public static final int FULL_SCREEN = 2;
    /**
     * 清屏
     */
    public static final int CLEAN_SCREEN = -1;

    private static final String TAG = "CustomerPlayer";
    /**
     * 空闲状态
     */
    private static final int IDLE = 0;
    /**
     * 未注册状态
     */
    private static final int UNREGISTER = 1;
    /**
     * 播放状态
     */
    private static final int PLAY = 2;
    /**
     * 停止状态
     */
    private static final int STOP = 3;

    private Context context;

    private SurfaceView surfaceView;
    private FrameLayout surfaceContainer;
    private ImageView play;
    private ImageView zoom, fullScreen;
    private TextView tvChannel;
    private View controlView;
    /**
     * playState holds one of IDLE, UNREGISTER, PLAY or STOP. It starts at IDLE (0), because the
     * view is not yet connected.
     */
    private int playState = 0;
    /**
     * screenState holds one of the public screen constants. It stays 0, SMALL_SCREEN, until
     * initPlayer or setScreenState sets it.
     */
    private int screenState;

    private VideoManager videoManager;

    /**
     * Labels are indexed by channel - 1, so channel must be 1 to 4. For example, channel 3 reads
     * channels[2].
     */
    private String[] channels;

    /**
     * In the STOP state, the history flag chooses between ranged playback from startTime to
     * endTime and live playback.
     */
    private boolean history;
    private String startTime, endTime;

    private String wsUrl;
    /**
     * 车唯一ID
     */
    private String carId;
    /**
     * 车牌
     */
    private String carNo;
    /**
     * 设备识别号
     */
    private String mdtId;
    /**
     * 视频通道 1 ~ 4
     */
    private int channel;
    /**
     * 码流
     */
    private int code;
    /**
     * 报警ID
     */
    private long alarmId;

    private int alarmType;

    private String username;

    private int from;

    private long companyId;

    private long userId;

    private long riskId;

    private ControlListener listener;

    public CustomerPlayer(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomerPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.videolib_layout_player, this);
        surfaceContainer = (FrameLayout) findViewById(R.id.videolib_surface_container);
        play = (ImageView) findViewById(R.id.videolib_play);
        play.setOnClickListener(this);
        tvChannel = (TextView) findViewById(R.id.videolib_channel);
        zoom = (ImageView) findViewById(R.id.videolib_zoom);
        zoom.setOnClickListener(this);
        fullScreen = (ImageView) findViewById(R.id.videolib_full_screen);
        fullScreen.setOnClickListener(this);
        controlView = findViewById(R.id.videolib_control_view);
        channels = new String[]{getContext().getString(R.string.videolib_channel_1),
                getContext().getString(R.string.videolib_channel_2),
                getContext().getString(R.string.videolib_channel_3),
                getContext().getString(R.string.videolib_channel_4)};
        // Sets the play icon for the initial IDLE state, before any stream exists.
        setController();
    }

    public void initPlayer(String url, String carId, String carNo, String mdtId, int channel, int code, String username, int from, long companyId) {
        // The shorter overloads pass 0 for missing values. A screenState of 0 means SMALL_SCREEN,
        // and 0 is also used for alarmId, alarmType, userId and riskId.
        initPlayer(url, carId, carNo, mdtId, channel, code, 0, 0, 0, username, from, companyId, 0, 0);
    }

    public void initPlayer(String url, String carId, String carNo, String mdtId, int channel, int code, int screenState, long alarmId, int alarmType, String username, int from, long companyId) {
        initPlayer(url, carId, carNo, mdtId, channel, code, screenState, alarmId, alarmType, username, from, companyId, 0, 0);
    }

    public void initPlayer(String url, String carId, String carNo, String mdtId, int channel, int code, String username, int from, long companyId, long userId, long riskId) {
        initPlayer(url, carId, carNo, mdtId, channel, code, 0, 0, 0, username, from, companyId, userId, riskId);
    }

    public void initPlayer(String url, String carId, String carNo, String mdtId, int channel, int code, int screenState, long alarmId, int alarmType, String username, int from, long companyId, long userId, long riskId) {
        this.wsUrl = url;
        this.carId = carId;
        this.carNo = carNo;
        this.mdtId = mdtId;
        this.channel = channel;
        this.code = code;
        this.screenState = screenState;
        this.alarmId = alarmId;
        this.alarmType = alarmType;
        this.username = username;
        this.from = from;
        this.companyId = companyId;
        this.userId = userId;
        this.riskId = riskId;
        // A fresh VideoManager and SurfaceView are built on every call. The click handlers and
        // release act on whichever pair was built last.
        videoManager = new VideoManager();
        surfaceView = new SurfaceView(context);
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap always reveals hidden controls, but hides them only while the video is
                // PLAYING, so a stopped or failed stream keeps its controls visible.
                if (controlView.getVisibility() == GONE) {
                    controlView.setVisibility(VISIBLE);
                } else if (videoManager.getVideoStatus() == VideoStatus.PLAYING) {
                    controlView.setVisibility(GONE);
                }
            }
        });
        surfaceContainer.addView(surfaceView);
        videoManager.setOnVideoStateChangeListener(new VideoManager.OnVideoStateChangeListener() {
            @Override
            public void onRegisterSuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A successful registration moves to STOP, the state in which the play
                        // button starts streaming.
                        playState = STOP;
                        setController();
                    }
                });
            }

            @Override
            public void onRegisterFail() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // UNREGISTER makes the next play tap send the registration again instead
                        // of playing.
                        playState = UNREGISTER;
                        setController();
                        Toast.makeText(context, getContext().getString(R.string.videolib_play_disable), Toast.LENGTH_SHORT).show();
                        if (controlView.getVisibility() == GONE) {
                            controlView.setVisibility(VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onStopPlay() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playState = STOP;
                        setController();
                        if (controlView.getVisibility() == GONE) {
                            controlView.setVisibility(VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onStartPlay() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playState = PLAY;
                        setController();
                        if (controlView.getVisibility() == VISIBLE) {
                            controlView.setVisibility(GONE);
                        }
                    }
                });
            }

            @Override
            public void onPlayFail() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playState = STOP;
                        setController();
                        Toast.makeText(context, getContext().getString(R.string.videolib_play_fail), Toast.LENGTH_SHORT).show();
                        if (controlView.getVisibility() == GONE) {
                            controlView.setVisibility(VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onClose() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the socket closes, IDLE makes the next play tap reconnect with the
                        // stored parameters.
                        playState = IDLE;
                        setController();
                        if (controlView.getVisibility() == GONE) {
                            controlView.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        });
        // Connecting here means the player leaves IDLE only through the callbacks above, typically
        // reaching STOP on a successful registration.
        videoManager.connect(surfaceView.getHolder(), url, carId, carNo, mdtId, channel, code, alarmId, alarmType, username, from, companyId, userId, riskId);
        tvChannel.setText(channels[channel - 1]);
        setView();
    }

    private void setView() {
        // Audio is enabled only in LARGE_SCREEN and FULL_SCREEN. CLEAN_SCREEN hides the zoom,
        // full-screen and channel views and leaves audio as it was.
        switch (screenState) {
            case SMALL_SCREEN:
                zoom.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.videolib_icon_zoom_out));
                fullScreen.setVisibility(GONE);
                videoManager.audioEnable(false);
                break;
            case LARGE_SCREEN:
                zoom.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.videolib_icon_zoom_in));
                fullScreen.setVisibility(VISIBLE);
                videoManager.audioEnable(true);
                // The casts require play and tvChannel to sit in a RelativeLayout. Passing 0 to
                // addRule removes that rule, so LARGE_SCREEN centres the play button and releases
                // the label, while FULL_SCREEN does the reverse.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) play.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                play.setLayoutParams(params);
                RelativeLayout.LayoutParams channelParams = (RelativeLayout.LayoutParams) tvChannel.getLayoutParams();
                channelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                tvChannel.setLayoutParams(channelParams);
                break;
            case FULL_SCREEN:
                zoom.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.videolib_icon_zoom_in));
                fullScreen.setVisibility(GONE);
                videoManager.audioEnable(true);
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) play.getLayoutParams();
                params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                play.setLayoutParams(params1);
                RelativeLayout.LayoutParams channelParams1 = (RelativeLayout.LayoutParams) tvChannel.getLayoutParams();
                channelParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                tvChannel.setLayoutParams(channelParams1);
                break;
            case CLEAN_SCREEN:
                zoom.setVisibility(GONE);
                fullScreen.setVisibility(GONE);
                tvChannel.setVisibility(GONE);
                break;
        }
    }

    private void setController() {
        // Only PLAY shows the stop icon. UNREGISTER, IDLE and STOP all show play, because a tap in
        // each of them starts something.
        switch (playState) {
            case PLAY:
                play.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.videolib_icon_stop));
                break;
            case UNREGISTER:
            case IDLE:
            case STOP:
                play.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.videolib_icon_play));
                break;
        }
    }

    public void setScreenState(int screenState) {
        // The layout changes here without notifying the ControlListener, unlike the button clicks.
        this.screenState = screenState;
        setView();
    }

    public void setControlListener(ControlListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videolib_play) {
            // videoManager stays null until initPlayer, so taps on play are ignored before then.
            if (videoManager == null) {
                Log.d(TAG, "initPlayer first");
                return;
            }
            // The tap acts on the current state, and the state changes only when a VideoManager
            // callback reports the result. For example, a tap in STOP calls play(), and
            // onStartPlay later sets PLAY.
            switch (playState) {
                case IDLE:
                    videoManager.connect(surfaceView.getHolder(), wsUrl, carId, carNo, mdtId, channel, code, alarmId, alarmType, username, from, companyId, userId, riskId);
                    break;
                case UNREGISTER:
                    videoManager.register();
                    break;
                case STOP:
                    if (history) {
                        videoManager.play(startTime, endTime);
                    } else {
                        videoManager.play();
                    }
                    break;
                case PLAY:
                    videoManager.stop();
                    break;
            }
        } else if (id == R.id.videolib_zoom) {
            // Zoom moves SMALL to LARGE through onZoomOut, LARGE to SMALL through onZoomIn, and
            // FULL to LARGE through onCloseFullScreen. In CLEAN_SCREEN the state is left unchanged
            // and setView simply reapplies it.
            switch (screenState) {
                case SMALL_SCREEN:
                    screenState = LARGE_SCREEN;
                    if (listener != null) {
                        listener.onZoomOut(this);
                    }
                    break;
                case LARGE_SCREEN:
                    screenState = SMALL_SCREEN;
                    if (listener != null) {
                        listener.onZoomIn(this);
                    }
                    break;
                case FULL_SCREEN:
                    screenState = LARGE_SCREEN;
                    if (listener != null) {
                        listener.onCloseFullScreen(this);
                    }
                    break;
            }
            setView();
        } else if (id == R.id.videolib_full_screen) {
            screenState = FULL_SCREEN;
            if (listener != null) {
                listener.onOpenFullScreen(this);
            }
            setView();
        }
    }

    /**
     * Stops playback, drops the socket, releases the surface, then empties the container. It does
     * nothing if initPlayer was never called.
     */
    public void release() {
        if (videoManager != null) {
            videoManager.stop();
            videoManager.disconnect();
            surfaceView.getHolder().getSurface().release();
            surfaceContainer.removeAllViews();
        }
    }

    public void setShow(boolean show) {
        if (show) {
            // The same SurfaceView is re-added only when the container is empty, since a view that
            // already has a parent cannot be added again.
            if (surfaceContainer.getChildCount() == 0) {
                surfaceContainer.addView(surfaceView);
            }
        } else {
            surfaceContainer.removeAllViews();
        }
    }

    public void register(int channel) {
        this.channel = channel;
        // The label follows the new channel at once.
        tvChannel.setText(channels[channel - 1]);
        // Playback on the old channel is stopped before the new channel is registered.
        if (playState == PLAY) {
            videoManager.stop();
        }
        // In IDLE there is no live connection, so the channel is only stored and used by the next
        // reconnect in onClick.
        if (playState != IDLE) {
            videoManager.register(channel);
        }
    }

    public void setHistory(boolean history, String startTime, String endTime) {
        this.history = history;
        this.startTime = startTime;
        this.endTime = endTime;
        // A running stream is stopped, so the next play tap uses the new history setting and time
        // range.
        if (playState == PLAY) {
            videoManager.stop();
        }
    }

    public interface ControlListener {
        void onOpenFullScreen(CustomerPlayer player);

        void onCloseFullScreen(CustomerPlayer player);

        void onZoomOut(CustomerPlayer player);

        void onZoomIn(CustomerPlayer player);
    }

}
