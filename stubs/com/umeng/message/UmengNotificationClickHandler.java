// Stand-in for Umeng push (com.umeng.message, not served here): called when a pushed notification is tapped.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
