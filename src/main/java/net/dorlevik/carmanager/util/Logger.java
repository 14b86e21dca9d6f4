/*
 * Static logging helpers over android.util.Log that use the tag carManager unless a tag is given.
 * Each method is gated by DEBUG, which is false, so none of them writes anything.
 */
package net.dorlevik.carmanager.util;

import android.util.Log;

public class Logger {
    /**
     * Compile-time switch for all levels at once; callers still build their msg strings while it
     * is false.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = "carManager";

    public static void logVerbose(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void logDebug(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void logInfo(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void logWarn(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void logError(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }
}
