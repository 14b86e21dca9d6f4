// Stand-in for the Umeng common SDK (com.umeng.commonsdk, not served here): keeps the configuration it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;
    private static boolean initialized;

    public static synchronized void init(Context context, String appKey, String channel, int deviceType,
                                         String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        initialized = true;
    }

    public static synchronized boolean isInit() {
        return initialized;
    }
}
