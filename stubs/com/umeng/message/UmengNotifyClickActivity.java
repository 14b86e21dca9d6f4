// Stand-in for Umeng push (com.umeng.message, not served here): the activity a vendor-channel notification opens;
// it hands the intent that carries the message ("body") to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {
    private Intent handledIntent;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        if (intent != null && intent != handledIntent && intent.hasExtra("body")) {
            handledIntent = intent;
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
    }
}
