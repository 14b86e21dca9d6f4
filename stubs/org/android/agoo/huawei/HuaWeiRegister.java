// Stand-in for the Umeng/agoo Huawei push channel (org.android.agoo.huawei, not served here): the channel is
// only taken on Huawei devices; nothing contacts a server.
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;

public class HuaWeiRegister {
    private static boolean registered;

    public static synchronized void register(Application application) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        registered = maker.contains("huawei") || maker.contains("honor");
    }
}
