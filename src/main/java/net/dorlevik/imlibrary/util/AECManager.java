/*
 * Holds at most one AcousticEchoCanceler through a lazily created singleton: init attaches a new
 * one to an audio session, dropping any earlier one first, and release disables and frees it. Both
 * methods are synchronized on the instance, so they never interleave.
 */
package net.dorlevik.imlibrary.util;

import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

/**
 * Turns on the platform echo canceller for the capture session, when the device has one.
 */
public class AECManager {
    private static final String TAG = "AECManager";
    private static AECManager instance;
    private AcousticEchoCanceler canceler;

    private AECManager() {
    }

    public static synchronized AECManager getInstance() {
        if (instance == null) {
            instance = new AECManager();
        }
        return instance;
    }

    public static boolean isAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * Returns whether the canceller is now enabled on the session.
     */
    public synchronized boolean init(int audioSessionId) {
        // Any canceller from an earlier session is freed first, so repeated init calls never leave
        // two attached.
        release();
        if (!isAvailable()) {
            return false;
        }
        try {
            canceler = AcousticEchoCanceler.create(audioSessionId);
            if (canceler == null) {
                return false;
            }
            canceler.setEnabled(true);
            // Reports the state read back from the effect, which can still be false after
            // setEnabled(true).
            return canceler.getEnabled();
        } catch (RuntimeException e) {
            Log.e(TAG, "init", e);
            // A canceller that failed part-way through setup is freed rather than kept.
            release();
            return false;
        }
    }

    public synchronized void release() {
        if (canceler != null) {
            canceler.setEnabled(false);
            canceler.release();
            canceler = null;
        }
    }
}
