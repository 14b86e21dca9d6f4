/*
 * Turns incoming Firebase messages that carry a notification part and an alarm_id into a local
 * notification that opens AlarmDetailActivity for that alarm. Every data entry is logged first.
 * Messages are dropped when they lack a notification or alarm_id, or when no user is logged in. A
 * counter gives each PendingIntent its own request code.
 */
package net.dorlevik.carmanager.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ycbjie.notificationlib.NotificationUtils;

import java.util.Map;
import java.util.Set;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.AlarmDetailActivity;
import net.dorlevik.carmanager.util.Logger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Starts at 0 for each service instance and grows by one per notification shown.
     */
    private int requestCode=0;

    @Override
    public void onNewToken(String s) {
        Logger.logInfo("onNewToken:" + s);
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.logInfo("onMessageReceived");
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        Map<String, String> data = remoteMessage.getData();

        Set<String> set = data.keySet();
        for (String key : set) {
            Logger.logInfo("key=" + key + ",value=" + data.get(key));
        }

        String alarmId = data.get("alarm_id");

        if (notification == null||alarmId==null||App.getInstance().getUserInfo()==null) {
            return;
        }

        Intent intent = new Intent(MyFirebaseMessagingService.this,
                AlarmDetailActivity.class);
        // Long.valueOf throws NumberFormatException when alarm_id is not a decimal number.
        intent.putExtra("alarm_id",Long.valueOf(alarmId));

        // requestCode++ passes the old value and then increments it; a distinct code stops
        // FLAG_UPDATE_CURRENT from overwriting the extras of an earlier notification's intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, requestCode++, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // sendNotification gets the already incremented counter, so the first message uses 0 for
        // the PendingIntent and 1 as the notification id.
        new NotificationUtils(this)
                .setOngoing(true)
                .setContent(pendingIntent)// 点击通知跳转的pendingIntent
                .setTicker(notification.getTitle())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVibrate(new long[]{0, 500, 1000, 1500})
                .sendNotification(requestCode,notification.getTitle(),notification.getBody(), R.mipmap.ic_launcher_app);
    }
}
