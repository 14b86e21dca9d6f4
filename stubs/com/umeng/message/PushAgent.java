// Stand-in for Umeng push (com.umeng.message, not served here): registration answers through the callback
// with a device token made and kept on this device; tags live in memory; nothing contacts a server.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.tag.TagManager;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager();
    private UmengNotificationClickHandler notificationClickHandler;
    private int displayNotificationNumber;
    private int appStarts;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (!UMConfigure.isInit()) {
            callback.onFailure("-1", "UMConfigure.init has not been called");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        // Answers at once on the calling thread; the library answers later on a worker thread.
        callback.onSuccess(token);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public synchronized void onAppStart() {
        appStarts++;
    }
}
