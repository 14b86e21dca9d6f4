// Stand-in for yangchong notificationlib (com.ycbjie.notificationlib, not served here): builds a notification
// from the chained settings and posts it through NotificationManager.
package com.ycbjie.notificationlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils extends ContextWrapper {
    private static final String CHANNEL_ID = "default";
    private static final String CHANNEL_NAME = "Default";

    private boolean ongoing;
    private PendingIntent contentIntent;
    private String ticker;
    private int priority = NotificationCompat.PRIORITY_DEFAULT;
    private long[] vibrate;

    public NotificationUtils(Context base) {
        super(base);
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setContent(PendingIntent intent) {
        this.contentIntent = intent;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtils setVibrate(long[] pattern) {
        this.vibrate = pattern;
        return this;
    }

    public void sendNotification(int notifyId, String title, String content, int icon) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(icon)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setAutoCancel(true);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (vibrate != null) {
            builder.setVibrate(vibrate);
        }
        Notification notification = builder.build();
        manager.notify(notifyId, notification);
    }
}
