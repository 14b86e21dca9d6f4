/*
 * Holds process-wide state, reached through the static instance that onCreate sets. Activities add
 * and remove themselves from a list, so restartApp and startLogin can finish all of them before
 * opening a fresh task at the splash or login screen. startLogin also drops the push alarm tags if
 * a user is still set, then clears the user. The push provider is created and initialised once at
 * startup.
 */
package net.dorlevik.carmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.activity.LoginActivity;
import net.dorlevik.carmanager.activity.SplashActivity;
import net.dorlevik.carmanager.bean.UserInfo;
import net.dorlevik.carmanager.push.PushProvider;
import net.dorlevik.carmanager.push.UmengPushProvider;
import net.dorlevik.videolibrary.widget.CustomerPlayer;

/**
 * The application: holds the logged-in user, the open activities, a pending pushed alarm id, the push provider
 * and the video player handed between the video screens.
 */
public class App extends Application {

    /**
     * Set in onCreate; it is null until the application object has been created.
     */
    private static App instance;

    private final List<Activity> activities = new ArrayList<>();
    private UserInfo userInfo;
    private long pendingAlarmId;
    private PushProvider pushManager;
    private CustomerPlayer customerPlayer;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        pushManager = new UmengPushProvider();
        pushManager.init(this);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public long getPendingAlarmId() {
        return pendingAlarmId;
    }

    public void setPendingAlarmId(long pendingAlarmId) {
        this.pendingAlarmId = pendingAlarmId;
    }

    public PushProvider getPushManager() {
        return pushManager;
    }

    public CustomerPlayer getCustomerPlayer() {
        return customerPlayer;
    }

    public void setCustomerPlayer(CustomerPlayer customerPlayer) {
        this.customerPlayer = customerPlayer;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        // Loops over a copy, so a removeActivity call made while an activity is finishing cannot
        // change the list being looped over.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared afterwards, so no finished activity stays listed even if it never calls
        // removeActivity.
        activities.clear();
    }

    public void restartApp() {
        finishAllActivities();
        // NEW_TASK is needed to start an activity from the application context; CLEAR_TASK removes
        // whatever is left in the task, so the splash screen starts alone.
        startActivity(new Intent(this, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void startLogin(Context context) {
        // Tags are removed only while a user is set, and this has to happen before userInfo is
        // cleared below.
        if (userInfo != null) {
            pushManager.removeAlarmTags(context);
        }
        userInfo = null;
        finishAllActivities();
        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
