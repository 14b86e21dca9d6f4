/*
 * Handles a tapped push notification: it parses the JSON body extra into UmengMessage, reads the
 * alarm id from its custom field, routes the id by login state, and finishes either way.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;

import gorden.rxbus2.RxBus;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.UmengMessage;
import net.dorlevik.carmanager.util.Logger;

public class UmengPushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umeng_push);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);

        String body = intent.getStringExtra("body");
        Logger.logInfo(body);
        UmengMessage umengMessage = new Gson().fromJson(body, UmengMessage.class);

        // custom must hold a decimal long, or Long.valueOf throws.
        long alarmId = Long.valueOf(umengMessage.getBody().getCustom());

        // No user info counts as not logged in: the id is stored on App and SplashActivity starts
        // in a new task; otherwise the detail page opens directly after RxBus event 1007.
        boolean isBackground = App.getInstance().getUserInfo() == null;

        if (isBackground) {
            App.getInstance().setPendingAlarmId(alarmId);
            Intent splashIntent = new Intent(this, SplashActivity.class);
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(splashIntent);
        } else {
            Intent intentAlarm = new Intent(this, AlarmDetailActivity.class);
            intentAlarm.putExtra("alarm_id", alarmId);
            RxBus.get().send(1007);
            startActivity(intentAlarm);
        }

        finish();
    }
}
