/*
 * Enumerates the states a video connection moves through; valueOf(int) maps an ordinal back to its
 * constant.
 */
package net.dorlevik.videolibrary.enums;

public enum VideoStatus {
    DISCONNECT, //未连接
    UNREGISTERED,//未注册
    REGISTERED,//已注册
    PLAYING;//播放中

    /**
     * Returns null for any value outside 0..3 rather than throwing, e.g. valueOf(2) is REGISTERED
     * and valueOf(4) is null.
     */
    public static VideoStatus valueOf(final int value) {
        if (value < 0) {
            return null;
        }
        VideoStatus[] values = values();
        if (value >= values.length) {
            return null;
        }
        return values[value];
    }
}
