/*
 * Maps the app's alarm tag operations onto Firebase Cloud Messaging topics. Each tag becomes a
 * topic named by the logged-in user's push tag followed by a suffix. Each subscribe or unsubscribe
 * runs asynchronously, and only successful completions are logged. The tag methods read the user
 * info from App on every call and call getPushTag on it directly, so they expect a user to be
 * present.
 */
package net.dorlevik.carmanager.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.activity.MainActivity;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PreferenceUtil;

/**
 * Tags are always the user's push tag prefix plus the given suffix; an empty prefix turns every
 * tag method into a no-op except onAppStart.
 */
public class FirebasePushProvider implements PushProvider {


    /**
     * Does nothing, so no Firebase setup goes through this provider.
     */
    @Override
    public void init(Application application) {

    }

    @Override
    public void addAlarmTags(final Context context, List<String> tags) {
        if (TextUtils.isEmpty(App.getInstance().getUserInfo().getPushTag())) {
            return;
        }

        // Each suffix is prefixed, e.g. push tag "u12_" and suffix "5" subscribe the topic
        // "u12_5"; the requests are all issued without waiting for one another.
        for (String tag : tags) {
            final String fullTag = App.getInstance().getUserInfo().getPushTag() + tag;
            // Only a successful task is logged; a failed subscribe leaves no trace here.
            FirebaseMessaging.getInstance().subscribeToTopic(fullTag).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Logger.logInfo("添加tag成功:" + fullTag);
                    }
                }
            });
        }
    }

    @Override
    public void updateTags(Context context, List<String> addTags, List<String> deleteTags, boolean donot_fix) {
        if (TextUtils.isEmpty(App.getInstance().getUserInfo().getPushTag())) {
            return;
        }
        // With donot_fix set, items are taken as complete topic names; otherwise the push tag is
        // prepended, e.g. "5" becomes "u12_5".
        for (String item : addTags) {
            if (!donot_fix) {
                item = App.getInstance().getUserInfo().getPushTag() + item;
            }

            // item is reassigned above, and the anonymous listener can only capture an effectively
            // final local, hence this copy.
            final String fullTag = item;

            FirebaseMessaging.getInstance().subscribeToTopic(item).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Logger.logInfo("添加tag成功:" + fullTag);
                    }
                }
            });
        }

        // The unsubscribes are started after all the subscribe requests, but nothing here waits
        // for those requests to finish.
        for (String item : deleteTags) {
            if (!donot_fix) {
                item = App.getInstance().getUserInfo().getPushTag() + item;
            }

            final String fullTag = item;

            FirebaseMessaging.getInstance().unsubscribeFromTopic(item).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Logger.logInfo("删除tag成功:" + fullTag);
                    }
                }
            });
        }
    }

    @Override
    public void removeAlarmTags(Context context) {
        if (TextUtils.isEmpty(App.getInstance().getUserInfo().getPushTag())) {
            return;
        }
        // The stored value is read as a comma-separated list of alarm type suffixes; if it is
        // empty or missing, nothing is unsubscribed.
        String alarm_type5 = PreferenceUtil.getString("alarm_type5", "", context, false);
        if (!TextUtils.isEmpty(alarm_type5)) {
            // For example, "3,5" with push tag "u12_" unsubscribes "u12_3" and "u12_5".
            String[] alarmTypes = alarm_type5.split(",");
            for (String alarmType : alarmTypes) {
                final String tag=App.getInstance().getUserInfo().getPushTag() + alarmType;
                FirebaseMessaging.getInstance().unsubscribeFromTopic(tag).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Logger.logInfo("删除tag成功:" + tag);
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onAppStart(Context context) {
        // makeGooglePlayServicesAvailable needs an Activity, so it is called only for
        // MainActivity; any other context is ignored.
        if (context instanceof MainActivity) {
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable((Activity) context);
        }
    }
}
