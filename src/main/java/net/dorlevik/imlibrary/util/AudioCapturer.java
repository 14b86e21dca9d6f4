/*
 * Records microphone audio on a background thread and hands each complete frame to a listener.
 * startCapture builds an AudioRecord on the voice-communication source, attaches AECManager's echo
 * canceller to its session and starts a thread that fills a 640-byte buffer per frame. stopCapture
 * clears the volatile flag that thread loops on, stops the recorder, waits briefly for the thread
 * and releases the recorder, so a later startCapture builds a new one.
 */
package net.dorlevik.imlibrary.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Captures 8 kHz mono 16-bit PCM from the microphone and hands it out in 640-byte frames (40 ms,
 * 320 bytes once encoded to G.711). Needs the RECORD_AUDIO permission.
 */
public class AudioCapturer {
    private static final String TAG = "AudioCapturer";
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Public so callers can size their buffers; it is also the unit readFully fills, and the
     * recorder buffer holds at least four of these.
     */
    public static final int FRAME_SIZE = 640;

    private AudioRecord audioRecord;
    private Thread captureThread;
    /**
     * Volatile because stopCapture writes it on the caller's thread while the capture thread reads
     * it.
     */
    private volatile boolean isCapturing = false;
    private OnAudioFrameCapturedListener onAudioFrameCapturedListener;

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData);
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        this.onAudioFrameCapturedListener = listener;
    }

    public boolean isCapturing() {
        return isCapturing;
    }

    /**
     * Creates the recorder if needed, enables echo cancelling on its session and starts the reader
     * thread. Returns false when the microphone can't be opened.
     */
    public boolean startCapture() {
        if (isCapturing) {
            // A second start while already capturing does nothing and reports success.
            return true;
        }
        if (audioRecord == null) {
            int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
            // At least four frames, 2560 bytes, of recorder buffer, or the platform minimum if
            // that is larger.
            int bufferSize = Math.max(minBufferSize, FRAME_SIZE * 4);
            try {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "AudioRecord", e);
                return false;
            }
        }
        // A recorder that failed to initialise is released and dropped, so the next startCapture
        // tries a fresh one.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord not initialized");
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        // The canceller is attached before recording starts; its result is ignored, so capture
        // goes on without echo cancelling when the device has none.
        AECManager.getInstance().init(audioRecord.getAudioSessionId());
        audioRecord.startRecording();
        isCapturing = true;
        captureThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[FRAME_SIZE];
                while (isCapturing) {
                    int read = readFully(buffer);
                    if (read < 0) {
                        Log.e(TAG, "read error " + read);
                        break;
                    }
                    // A short read only happens when stopCapture cleared the flag mid-frame, and
                    // such a partial frame is dropped.
                    if (read == FRAME_SIZE && onAudioFrameCapturedListener != null) {
                        // Each frame is delivered as its own copy, since this buffer is refilled
                        // on the next pass while the listener may still hold the previous array.
                        onAudioFrameCapturedListener.onAudioFrameCaptured(buffer.clone());
                    }
                }
            }
        }, TAG);
        captureThread.start();
        return true;
    }

    private int readFully(byte[] buffer) {
        int total = 0;
        // AudioRecord.read may return fewer bytes than asked, so reading repeats until the frame
        // is full; a negative error code is returned at once.
        while (isCapturing && total < buffer.length) {
            int read = audioRecord.read(buffer, total, buffer.length - total);
            if (read < 0) {
                return read;
            }
            total += read;
        }
        return total;
    }

    public void stopCapture() {
        if (!isCapturing) {
            return;
        }
        // Cleared before stopping, so the reader loop ends once its current read returns.
        isCapturing = false;
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            // Waits at most 500 ms for the reader thread before the recorder is released.
            captureThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        captureThread = null;
        audioRecord.release();
        audioRecord = null;
    }

    /**
     * The recorder's session id, or 0 before startCapture.
     */
    public int getAudioSessionId() {
        // Also 0 after stopCapture, which drops the recorder.
        return audioRecord == null ? 0 : audioRecord.getAudioSessionId();
    }
}
