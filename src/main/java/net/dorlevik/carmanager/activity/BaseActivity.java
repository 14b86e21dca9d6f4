/*
 * Base activity for the app's screens: on create it builds an ImmersionBar for the status bar,
 * registers the activity with the App instance and notifies its push manager, and on destroy it
 * undoes the registration and releases the bar. Status-bar styling is re-applied on every onStart
 * and after configuration changes through refreshStatusBar, which subclasses can override.
 * onResume restarts the app from any screen except splash, login and server setting when App holds
 * no user info. It also offers title-bar helpers, preset enter/exit animations, and helpers that
 * store login results and alarm-type selections.
 */
package net.dorlevik.carmanager.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmTypes;
import net.dorlevik.carmanager.bean.AllAlarmCategory;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.dao.bean.UserLoginInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.AlarmTypeResponse;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.http.bean.response.LoginResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.PhotoTypeUtil;
import net.dorlevik.carmanager.util.PreferenceUtil;

/**
 * Extends RxFragmentActivity, so RxLifecycle can bind subscriptions to this activity's lifecycle.
 */
public class BaseActivity extends RxFragmentActivity {
    /**
     * Created in onCreate, rebuilt in recreateImmersionBar and set to null in onDestroy, so no
     * status-bar helper may be called after onDestroy.
     */
    protected ImmersionBar immersionBar;
    /**
     * Set only by the set...Animation helpers below, and null until one of them runs; nothing in
     * this class starts them.
     */
    protected Animation enterAnimation;
    protected Animation exitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.logDebug(getClass().toString() + "-->onCreate");
        super.onCreate(savedInstanceState);
        // Only built here; the first styling is applied later by onStart.
        immersionBar = ImmersionBar.with(this);
        // Paired with removeActivity in onDestroy.
        App.getInstance().addActivity(this);
        App.getInstance().getPushManager().onAppStart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the theme attributes are read again each
        // time.
        refreshStatusBar();
    }

    /**
     * Hook for subclasses: the base version uses the themed title colour, and both onStart and
     * recreateImmersionBar go through it.
     */
    protected void refreshStatusBar() {
        applyStatusBar();
    }

    protected void applyStatusBar() {
        // Reads the colour and dark-font flag from the current theme; resourceId is passed because
        // statusBarColor takes a colour resource, and a boolean attribute resolves to non-zero
        // data when true.
        TypedValue statusBarColorAttr = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorBgTitle, statusBarColorAttr, true);
        TypedValue darkFont = new TypedValue();
        getTheme().resolveAttribute(R.attr.statusBarDarkFont, darkFont, true);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(statusBarColorAttr.resourceId)
                .statusBarDarkFont(darkFont.data != 0, 0.1f)
                .init();
    }

    /**
     * Same as applyStatusBar except the colour comes from colorBgDarkTitle; the dark-font flag
     * still comes from statusBarDarkFont.
     */
    protected void applyDarkStatusBar() {
        TypedValue statusBarColorAttr = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorBgDarkTitle, statusBarColorAttr, true);
        TypedValue darkFont = new TypedValue();
        getTheme().resolveAttribute(R.attr.statusBarDarkFont, darkFont, true);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(statusBarColorAttr.resourceId)
                .statusBarDarkFont(darkFont.data != 0, 0.1f)
                .init();
    }

    @Deprecated
    protected void setOrangeStatusBar() {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.text_orange)
                .init();
    }

    /**
     * Uses a fixed colour resource instead of a theme attribute.
     */
    protected void setBlackStatusBar() {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.black_bg)
                .init();
    }

    /**
     * Sets only the font shade; no colour is set here.
     */
    protected void setStatusBarDarkFont() {
        immersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    /**
     * Uses the given view as the status-bar view and forces a dark font; setStatusBarView does the
     * same without touching the font.
     */
    protected void applyStatusBarView(int viewId) {
        immersionBar.statusBarView(viewId)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    protected void setStatusBarView(int viewId) {
        immersionBar.statusBarView(viewId)
                .init();
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(getClass().toString() + "-->onDestroy");
        super.onDestroy();
        App.getInstance().removeActivity(this);
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the bar so the status-bar styling is applied again for the new configuration.
        recreateImmersionBar(newConfig);
    }

    /**
     * The old bar is destroyed before a new one is created for this activity, then
     * refreshStatusBar re-applies the subclass's styling; newConfig is not read.
     */
    protected void recreateImmersionBar(Configuration newConfig) {
        immersionBar.destroy();
        immersionBar = ImmersionBar.with(this);
        refreshStatusBar();
    }

    @Override
    protected void onResume() {
        Logger.logDebug(getClass().toString() + "-->onResume");
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);

        // Only these three screens may run without user info; any other screen with null user info
        // in App triggers a full app restart instead of continuing.
        if (!(this instanceof SplashActivity)
                && !(this instanceof LoginActivity)
                && !(this instanceof ServerSettingActivity)
                && App.getInstance().getUserInfo() == null) {
            Logger.logError("---reStart---");
            App.getInstance().restartApp();
        }
    }

    @Override
    protected void onPause() {
        Logger.logDebug(getClass().toString() + "-->onPause");
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Enter moves from one full own height below to its place (Y from 1 to 0, RELATIVE_TO_SELF)
     * and exit moves back down by the same amount, each over 300 ms.
     */
    protected void setSlideUpAnimation() {
        enterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        enterAnimation.setDuration(300);
        exitAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        exitAnimation.setDuration(300);
    }

    /**
     * Mirror of setSlideUpAnimation: the -1 offsets move the view from, and back to, one own
     * height above.
     */
    protected void setSlideDownAnimation() {
        enterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f);
        enterAnimation.setDuration(300);
        exitAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f);
        exitAnimation.setDuration(300);
    }

    /**
     * Alpha 0 to 1 on enter and 1 to 0 on exit, 300 ms each.
     */
    protected void setFadeAnimation() {
        enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(300);
        exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(300);
    }

    /**
     * Rotates between 180 and 0 degrees around a pivot given in absolute pixels (12.5, 8.5) from
     * the view's top-left; fillAfter keeps the end angle, so after exit the view stays turned 180
     * degrees.
     */
    protected void setRotateAnimation() {
        enterAnimation = new RotateAnimation(180f, 0f, 12.5f, 8.5f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);
        exitAnimation = new RotateAnimation(0f, 180f, 12.5f, 8.5f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);
    }

    /**
     * 设置返回按键是否启用
     *
     * @param enabled true启用，false不可用且不显示
     */
    protected void setTitleLeft(boolean enabled) {
        // findViewById gives null in layouts without this id, and the method then does nothing.
        View leftView = findViewById(R.id.title_left);
        if (leftView != null) {
            // INVISIBLE keeps the button's space so the title row does not shift; the click
            // listener is removed when disabled.
            leftView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
            leftView.setOnClickListener(enabled ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            } : null);
        }
    }

    protected void setTitleLeft2(boolean enabled, View.OnClickListener listener) {
        View leftView = findViewById(R.id.title_left2);
        if (leftView != null) {
            // Unlike title_left, this button becomes GONE when disabled and gives up its space;
            // the caller's listener is attached only when enabled.
            leftView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        if (leftView != null) leftView.setOnClickListener(enabled ? listener : null);
    }

    /**
     * A null res keeps the current image; visibility and listener follow enabled as in
     * setTitleLeft, and title_right must be an ImageView for the cast.
     */
    protected void setTitleRight(boolean enabled, View.OnClickListener listener, Integer res) {
        ImageView rightView = (ImageView) findViewById(R.id.title_right);
        if (rightView != null && res != null) {
            rightView.setImageDrawable(ContextCompat.getDrawable(this, res));
        }
        if (rightView != null) {
            rightView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        if (rightView != null) rightView.setOnClickListener(enabled ? listener : null);
    }

    protected void setTitleText(String text) {
        TextView titleTxt = (TextView) findViewById(R.id.title_text);
        if (titleTxt != null) titleTxt.setText(text);
    }

    /**
     * Resource variant of setTitleText; textRes must be a string resource id.
     */
    protected void setTitleTextRes(int textRes) {
        TextView titleTxt = (TextView) findViewById(R.id.title_text);
        if (titleTxt != null) titleTxt.setText(textRes);
    }

    /**
     * Sends an operator log entry through ApiClient with this activity passed to HttpObserver; the
     * reply body is ignored.
     */
    protected void onDataEvent(String event, int code, String data) {
        ApiClient.getInstance().addOperatorLog(event, code, data).subscribe(new HttpObserver<HttpResponse>(this) {
            @Override
            public void onSuccess(HttpResponse result) {
            }
        });
    }

    /**
     * Opens the app's permission settings page through AndPermission; nothing runs when the user
     * comes back.
     */
    protected void requestPermissions() {
        AndPermission.with(this)
                .runtime()
                .setting()
                .onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                    }
                })
                .start();
    }

    /**
     * Call after a successful login; the password comes from the caller, while username, user id,
     * stream URL and date format come from the response's user info.
     */
    protected void saveLoginInfo(LoginResponse response, String pwd) {
        // Makes App's user info non-null, which keeps onResume from restarting the app.
        App.getInstance().setUserInfo(response.getUserInfo());
        AlarmDao.clearLoginInfo();
        UserLoginInfo loginInfo = new UserLoginInfo();
        loginInfo.setUsername(response.getUserInfo().getUsername());
        loginInfo.setPassword(pwd);
        AlarmDao.saveLoginInfo(loginInfo);
        // The numeric user id is stored as its decimal string.
        PreferenceUtil.setUserId(String.valueOf(response.getUserInfo().getUserId()));
        ApiClient.setStreamPrefix(response.getUserInfo().getWsUrl());
        DateUtil.applyPatternStyle(response.getUserInfo().getDateTimeFormat());
    }

    /**
     * Rebuilds the stored alarm categories from the response and keeps each category's selection
     * in preferences under "alarm_type" + category, a comma-separated list of alarm type numbers.
     */
    protected void saveAlarmTypes(AlarmTypeResponse alarmTypeResponse) {
        PhotoTypeUtil.setCustomReasonMap(alarmTypeResponse.getAllPhotoTypes());
        // Stored categories are cleared first, so a category missing from the new response is not
        // kept.
        AlarmDao.clearAlarmCategories();
        List<AllAlarmCategory> allAlarmTypes = alarmTypeResponse.getAllAlarmTypes();
        for (int i = 0; i < allAlarmTypes.size(); i++) {
            int category = allAlarmTypes.get(i).getCategory();

            // Null means no selection has been saved for this category yet.
            String types = PreferenceUtil.getString("alarm_type" + category, null, this, false);
            StringBuilder builder = new StringBuilder();
            List<String> alarmTypes = new ArrayList<>();
            if (types != null) {
                Logger.logError("load-->" + category + ":" + types);
                // contains below compares strings, so a saved entry must equal String.valueOf of
                // the type number exactly.
                alarmTypes = Arrays.asList(types.split(","));
            } else {
                Logger.logError("load-->" + category + ": null");
            }
            AlarmCategory alarmCategory = new AlarmCategory();
            // The id is the position in the response list, not the category number.
            alarmCategory.setId(i);
            alarmCategory.setCategory(allAlarmTypes.get(i).getCategory());
            alarmCategory.setCategoryName(allAlarmTypes.get(i).getCategoryName());
            List<AlarmTypes> alarmTypeses = allAlarmTypes.get(i).getAlarmTypes();
            // Sorts the response's own list in place: primary types first, then ascending type
            // number, per AlarmTypes.compareTo.
            Collections.sort(alarmTypeses);
            List<AlarmType> categoryTypes = new ArrayList<>();
            // Each type gets 2 when no list is saved or its number is in the saved list, else 1;
            // for sorted types 7 (primary), 3, 5 with saved "3" the values are 7→1, 3→2, 5→1.
            for (int j = 0; j < alarmTypeses.size(); j++) {
                if (types == null) {
                    builder.append(alarmTypeses.get(j).getAlarmType());
                    builder.append(",");
                    categoryTypes.add(new AlarmType(alarmTypeses.get(j), 2));
                } else
                    categoryTypes.add(new AlarmType(alarmTypeses.get(j), alarmTypes.contains(String.valueOf(alarmTypeses.get(j).getAlarmType())) ? 2 : 1));
            }
            alarmCategory.setAlarmTypes(categoryTypes);

            AlarmDao.saveAlarmCategory(alarmCategory);

            // A first load seeds the preference with every type in sorted order: 7, 3, 5 build
            // "7,3,5," and the trailing comma is cut to give "7,3,5"; a category with no types
            // stores "", so later loads take the non-null branch.
            if (types == null) {
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);
                PreferenceUtil.putString("alarm_type" + category, builder.toString(), this, false);
            }
        }
        // Only category 5's saved list drives push tags, read after the loop so a just-seeded list
        // counts: it is sent when the alarm permission check passes and the list is non-empty,
        // otherwise removeAlarmTags is called.
        String historyTypes = PreferenceUtil.getString("alarm_type5", "", this, false);
        if (PermissionChecker.checkAlarmPermission(false) && !TextUtils.isEmpty(historyTypes)) {
            App.getInstance().getPushManager().addAlarmTags(this, Arrays.asList(historyTypes.split(",")));
        } else {
            App.getInstance().getPushManager().removeAlarmTags(this);
        }
    }
}
