// Stand-in for the Umeng/agoo Xiaomi push channel (org.android.agoo.xiaomi, not served here): the channel is
// only taken on Xiaomi devices; nothing contacts a server.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;

public class MiPushRegistar {
    private static boolean registered;
    private static String appId;
    private static String appKey;

    public static synchronized void register(Context context, String appId, String appKey) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        registered = maker.contains("xiaomi");
        MiPushRegistar.appId = appId;
        MiPushRegistar.appKey = appKey;
    }
}
