// Stand-in for Umeng share (com.umeng.socialize, not served here). Shares finish on the share board
// (see ShareAction), so no platform activity hands back a result here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Empty in this stub, unlike Umeng, which hands the result to the platform's handler.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
