/*
 * Takes compressed audio frames from any thread into a queue that one decode thread drains.
 * startCodec creates and starts a MediaCodec decoder for the instance's mime type, opens an
 * AudioTrack and starts that thread. Each frame is queued into the decoder's input, and every PCM
 * output ready at that moment is written to the track. stopCodec clears the running flag, empties
 * the queue, waits briefly for the thread and then releases the decoder and the track, after which
 * startCodec may be called again.
 */
package net.dorlevik.videolibrary.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Decodes queued audio frames (G.711, 8 kHz mono) with MediaCodec and plays the PCM through an
 * AudioTrack in stream mode. Used by the video player and by the intercom; the intercom passes its
 * capture session id so playback shares the echo canceller's session.
 */
public class AudioCodecUtil {
    private static final String TAG = "AudioCodecUtil";
    private static final int SAMPLE_RATE = 8000;
    /**
     * Queue limit: once more than 100 frames, 4 s at 40 ms each, are waiting, addFrame drops them
     * all.
     */
    private static final int MAX_FRAMES = 100;
    /**
     * One frame is 320 samples, 40 ms at 8 kHz.
     */
    private static final long FRAME_TIME_US = 40 * 1000;
    /**
     * Longest wait for a decoder buffer, 10 ms.
     */
    private static final long TIMEOUT_US = 10 * 1000;

    private final String mime;
    private MediaCodec mCodec;
    private AudioTrack audioTrack;
    private volatile boolean isRunning = false;
    private final LinkedBlockingQueue<byte[]> frameList = new LinkedBlockingQueue<>();
    private DecodeThread decodeThread;
    /**
     * Timestamp of the next input frame; it grows by 40 ms per frame and only the decode thread
     * touches it.
     */
    private long presentationTimeUs = 0;

    public AudioCodecUtil(String mime) {
        this.mime = mime;
    }

    public void startCodec() {
        startCodec(0);
    }

    /**
     * @param audioSessionId the capture session to play on, or 0 for a new session on the music
     *                       stream
     */
    public void startCodec(int audioSessionId) {
        if (isRunning) {
            return;
        }
        try {
            // A failure at any step, such as no decoder for the mime type, releases what was
            // created and leaves the object stopped.
            mCodec = MediaCodec.createDecoderByType(mime);
            MediaFormat format = MediaFormat.createAudioFormat(mime, SAMPLE_RATE, 1);
            mCodec.configure(format, null, null, 0);
            mCodec.start();
        } catch (Exception e) {
            Log.e(TAG, "no decoder for " + mime, e);
            releaseCodec();
            return;
        }
        // At least 2560 bytes, four 640-byte PCM frames, or the platform minimum if that is
        // larger.
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 640 * 4);
        // Zero or a negative id opens a new session on the music stream instead of the voice-call
        // stream.
        if (audioSessionId > 0) {
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM, audioSessionId);
        } else {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        }
        audioTrack.play();
        // Set before the thread starts, because its loop ends at once while the flag is false.
        isRunning = true;
        decodeThread = new DecodeThread();
        decodeThread.start();
    }

    public void stopCodec() {
        // Cleared first, so the decode thread and decode's input wait both end, and addFrame
        // refuses new frames.
        isRunning = false;
        frameList.clear();
        if (decodeThread != null) {
            decodeThread.interrupt();
            try {
                // Waits at most 500 ms before the decoder and track are released.
                decodeThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            decodeThread = null;
        }
        releaseCodec();
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    public boolean addFrame(byte[] data) {
        if (!isRunning) {
            return false;
        }
        // Returns true only when it has just dropped a backlog: the 101st waiting frame makes the
        // size 101, and the whole queue, this frame included, is cleared.
        frameList.offer(data);
        if (frameList.size() > MAX_FRAMES) {
            frameList.clear();
            return true;
        }
        return false;
    }

    public void clearFrame() {
        frameList.clear();
    }

    private void releaseCodec() {
        if (mCodec != null) {
            try {
                mCodec.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mCodec.release();
            mCodec = null;
        }
    }

    private void decode(byte[] data) {
        ByteBuffer[] inputBuffers = mCodec.getInputBuffers();
        int inputBufferIndex = -1;
        // Waits in 10 ms steps until an input buffer frees up or the codec is stopped.
        while (isRunning && inputBufferIndex < 0) {
            inputBufferIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
        }
        // Stopped while waiting, so the frame is dropped.
        if (inputBufferIndex < 0) {
            return;
        }
        ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
        inputBuffer.clear();
        // The frame must fit the input buffer; otherwise put throws, and DecodeThread logs it and
        // drops the frame.
        inputBuffer.put(data);
        mCodec.queueInputBuffer(inputBufferIndex, 0, data.length, presentationTimeUs, 0);
        presentationTimeUs += FRAME_TIME_US;

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // Drains every output ready now: the first wait lasts up to 10 ms, later ones don't wait,
        // and INFO_TRY_AGAIN_LATER ends the loop.
        int outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
        while (outputBufferIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
            // Other negative results, such as format or buffer changes, are skipped and the loop
            // asks again.
            if (outputBufferIndex >= 0) {
                ByteBuffer outputBuffer = mCodec.getOutputBuffers()[outputBufferIndex];
                byte[] pcm = new byte[bufferInfo.size];
                outputBuffer.position(bufferInfo.offset);
                outputBuffer.get(pcm);
                mCodec.releaseOutputBuffer(outputBufferIndex, false);
                // In stream mode this write blocks until the track has room, which paces the
                // decode thread to playback speed.
                audioTrack.write(pcm, 0, pcm.length);
            }
            outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 0);
        }
    }

    private class DecodeThread extends Thread {
        @Override
        public void run() {
            while (isRunning) {
                try {
                    // Polls with a 100 ms limit, so the loop notices isRunning turning false even
                    // when the queue stays empty.
                    byte[] data = frameList.poll(100, TimeUnit.MILLISECONDS);
                    if (data != null && isRunning) {
                        decode(data);
                    }
                } catch (InterruptedException e) {
                    // The interrupt from stopCodec ends the thread.
                    return;
                } catch (Exception e) {
                    // A frame the codec rejects is dropped so the next one can be decoded.
                    Log.e(TAG, "decode", e);
                }
            }
        }
    }
}
