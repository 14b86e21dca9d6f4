/*
 * Player backend built on IjkMediaPlayer that implements the abstract methods of cn.jzvd.c_2 and
 * receives every player event itself. b() creates the player, registers this object for all eight
 * listener types, sets the data source from a.a() and starts asynchronous preparation. Every other
 * method except e() uses mediaPlayer without a null check, so b() must run first. Events are not
 * handled in place: each is posted through the n field of d_2.a() as a Runnable that forwards to
 * k.c() only if that is non-null when it runs.
 */
package net.dorlevik.carmanager.util;

import android.media.AudioManager;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class IjkVideoPlayer extends cn.jzvd.c_2
        implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener,
        IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Created anew on each b() call; e() releases it.
     */
    IjkMediaPlayer mediaPlayer;

    @Override
    public void a() {
        mediaPlayer.start();
    }

    @Override
    public void b() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnTimedTextListener(this);
        try {
            // The data source is the string form of a.a(); setDataSource is the call here that can
            // throw IOException.
            mediaPlayer.setDataSource(a.a().toString());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation completes later through onPrepared, which starts playback itself, so no
            // separate start call is needed.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A failed data source never prepares, so it is reported to the view as an error.
            e.printStackTrace();
            onError(mediaPlayer, IMediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    @Override
    public void c() {
        mediaPlayer.pause();
    }

    @Override
    public boolean d() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void a(long time) {
        // Completion of the seek is reported later through onSeekComplete.
        mediaPlayer.seekTo(time);
    }

    @Override
    public void e() {
        // The only method that tolerates a null player, so it may run before b().
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public long f() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long g() {
        return mediaPlayer.getDuration();
    }

    @Override
    public void a(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void a(float left, float right) {
        mediaPlayer.setVolume(left, right);
    }

    @Override
    public void a(float speed) {
        mediaPlayer.setSpeed(speed);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        mediaPlayer.start();
        // Sources whose string contains "mp3" in any case, such as ".MP3", also get the g() call
        // that onInfo otherwise posts only on MEDIA_INFO_VIDEO_RENDERING_START.
        if (a.a().toString().toLowerCase().contains("mp3")) {
            cn.jzvd.d_2.a().n.post(new Runnable() {
                @Override
                public void run() {
                    if (cn.jzvd.k.c() != null) {
                        cn.jzvd.k.c().g();
                    }
                }
            });
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // Dimensions are read back from the player rather than taken from the width and height
        // arguments, and are stored before w() is posted so they are in place when it runs.
        cn.jzvd.d_2.a().j = iMediaPlayer.getVideoWidth();
        cn.jzvd.d_2.a().k_3 = iMediaPlayer.getVideoHeight();
        cn.jzvd.d_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (cn.jzvd.k.c() != null) {
                    cn.jzvd.k.c().w();
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        cn.jzvd.d_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (cn.jzvd.k.c() != null) {
                    cn.jzvd.k.c().o();
                }
            }
        });
    }

    @Override
    public boolean onError(final IMediaPlayer iMediaPlayer, final int what, final int extra) {
        cn.jzvd.d_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (cn.jzvd.k.c() != null) {
                    // what and extra are final so the Runnable can capture them.
                    cn.jzvd.k.c().b(what, extra);
                }
            }
        });
        // Returning true tells the player the error has been handled.
        return true;
    }

    @Override
    public boolean onInfo(final IMediaPlayer iMediaPlayer, final int what, final int extra) {
        cn.jzvd.d_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (cn.jzvd.k.c() != null) {
                    // Rendering start maps to g(); any other info code is passed on unchanged to
                    // a(what, extra).
                    if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        cn.jzvd.k.c().g();
                    } else {
                        cn.jzvd.k.c().a(what, extra);
                    }
                }
            }
        });
        // false leaves the info event unconsumed.
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, final int percent) {
        cn.jzvd.d_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (cn.jzvd.k.c() != null) {
                    cn.jzvd.k.c().setBufferProgress(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        cn.jzvd.d_2.a().n.post(new Runnable() {
            @Override
            public void run() {
                if (cn.jzvd.k.c() != null) {
                    cn.jzvd.k.c().G();
                }
            }
        });
    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
    }
}
