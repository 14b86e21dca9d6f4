// Stand-in for Umeng share's WeChat callback (com.umeng.socialize.weixin.view, not served here): without the
// WeChat SDK there is no response to read, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
