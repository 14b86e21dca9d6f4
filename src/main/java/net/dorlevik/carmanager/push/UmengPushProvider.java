/*
 * Backs PushProvider with the Umeng push SDK, where alarm subscriptions are device tags rather
 * than topics. init configures the SDK, the social platform keys and the vendor push channels. It
 * also registers the device and installs a click handler that routes a notification's custom
 * payload, an alarm id, to the right screen. addAlarmTags fetches the device's current tags, diffs
 * them against the prefixed wanted set and passes both lists to updateTags with donot_fix true.
 * updateTags and removeAlarmTags end in the private addTags and deleteTags helpers, each of which
 * sends the whole list in one asynchronous TagManager call.
 */
package net.dorlevik.carmanager.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.umeng.socialize.PlatformConfig;

import gorden.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.activity.AlarmDetailActivity;
import net.dorlevik.carmanager.activity.SplashActivity;
import net.dorlevik.carmanager.util.Logger;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class UmengPushProvider implements PushProvider {

    @Override
    public void init(Application application) {
        // ====================初始化友盟====================
        // 在此处调用基础组件包提供的初始化函数
        // 参数一：当前上下文context；
        // 参数二：应用申请的Appkey（需替换）；
        // 参数三：渠道名称；
        // 参数四：设备类型；
        // 参数五：Push推送业务的secret 填充Umeng Message Secret对应信息（需替换）
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/calback");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // ====================消息推送====================

        PushAgent mPushAgent = PushAgent.getInstance(application);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            // The device token is only logged, not stored.
            @Override
            public void onSuccess(String deviceToken) {
                Logger.logInfo("注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.logError("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });

        // ====================华为推送====================

        HuaWeiRegister.register(application);

        // ====================小米推送====================

        MiPushRegistar.register(application, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        // ====================其他设置====================

        //设置点击事件 自定义处理事件
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            // uMessage.custom is parsed as a decimal alarm id; Long.valueOf throws if it is
            // anything else.
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                Logger.logError("dealWithCustomAction" + uMessage.custom);
                // Without a logged-in user the alarm id is parked in App and the splash screen is
                // started; FLAG_ACTIVITY_NEW_TASK is needed in both branches because the context
                // here need not be an Activity.
                if (App.getInstance().getUserInfo() == null) {
                    // The parked id lets the flow started at the splash screen reach this alarm
                    // after login.
                    App.getInstance().setPendingAlarmId(Long.valueOf(uMessage.custom));

                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AlarmDetailActivity.class);
                    intent.putExtra("alarm_id", Long.valueOf(uMessage.custom));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Event code 1007 is posted on RxBus only in the logged-in branch, before the
                    // detail screen starts.
                    RxBus.get().send(1007);
                    context.startActivity(intent);
                }
            }
        });

        // 设置通知展示的个数
        mPushAgent.setDisplayNotificationNumber(5);
    }

    @Override
    public void addAlarmTags(final Context context, List<String> tags) {
        // Reading the prefix here needs a non-null user info.
        if (TextUtils.isEmpty(App.getInstance().getUserInfo().getPushTag())) {
            return;
        }
        // Wanted set, e.g. prefix "u12_" and tags ["1", "17"] give ["u12_1", "u12_17"].
        final List<String> prefixedTags = new ArrayList<>();
        for (String tag : tags) {
            prefixedTags.add(App.getInstance().getUserInfo().getPushTag() + tag);
        }
        final TagManager tagManager = PushAgent.getInstance(context).getTagManager();
        // getTags is asynchronous, so the diff runs in the callback and this method returns before
        // any tag changes.
        tagManager.getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean b, List<String> list) {
                List<String> addTags = new ArrayList<>();
                List<String> deleteTags = new ArrayList<>();
                // Any bound tag that is not wanted is deleted, including tags with a different
                // prefix; empty strings are skipped.
                for (String old_tag : list) {
                    if (!TextUtils.isEmpty(old_tag)) {
                        if (!prefixedTags.contains(old_tag)) {
                            deleteTags.add(old_tag);
                        }
                    }
                }
                // Example: the device has ["u12_1", "u12_5"] and wants ["u12_1", "u12_17"], giving
                // add ["u12_17"] and delete ["u12_5"].
                for (String tag : prefixedTags) {
                    if (!TextUtils.isEmpty(tag)) {
                        if (!list.contains(tag)) {
                            addTags.add(tag);
                        }
                    }
                }
                // The lists are already prefixed, so donot_fix is true to avoid prefixing them
                // twice.
                updateTags(context, addTags, deleteTags, true);
            }
        });
    }

    /**
     * @param donot_fix  不处理前缀
     */
    @Override
    public void updateTags(Context context, List<String> addTags, List<String> deleteTags, boolean donot_fix) {
        // This branch skips the push tag check and passes the lists through unchanged, so it works
        // even with an empty prefix.
        if (donot_fix) {
            addTags(context, addTags);
            deleteTags(context, deleteTags);
        } else {
            if (TextUtils.isEmpty(App.getInstance().getUserInfo().getPushTag())) {
                return;
            }
            // Prefixed copies are built so the caller's lists are left unchanged.
            List<String> prefixedAddTags = new ArrayList<>();
            List<String> prefixedDeleteTags = new ArrayList<>();
            for (String item : addTags) {
                prefixedAddTags.add(App.getInstance().getUserInfo().getPushTag() + item);
            }
            for (String item : deleteTags) {
                prefixedDeleteTags.add(App.getInstance().getUserInfo().getPushTag() + item);
            }
            // Adds are requested before deletes, but neither call waits for the other to complete.
            addTags(context, prefixedAddTags);
            deleteTags(context, prefixedDeleteTags);
        }
    }

    @Override
    public void removeAlarmTags(final Context context) {
        // Deletes every tag currently bound to the device, whatever its prefix, and reads no user
        // info.
        final TagManager tagManager = PushAgent.getInstance(context).getTagManager();
        tagManager.getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean b, List<String> list) {
                // An empty tag list skips the SDK call entirely.
                if (list.size() > 0) {
                    deleteTags(context, list);
                }
            }
        });
    }

    @Override
    public void onAppStart(Context context) {
        // Unlike the Firebase provider, this hook applies to any context.
        PushAgent.getInstance(context).onAppStart();
    }

    /**
     * Logs each tag, then binds all of them in a single TagManager call; an empty list still makes
     * the call with a zero-length array.
     */
    private void addTags(final Context context, List<String> tags) {
        Logger.logError("addTags");
        for (String tag : tags) {
            Logger.logError(tag);
        }
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {

            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Logger.logInfo("标签绑定：" + isSuccess + "：-------->  " + result.jsonString);
            }
        }, tags.toArray(new String[0]));
    }

    /**
     * Mirror of addTags that unbinds the given tags in one call.
     */
    private void deleteTags(Context context, List<String> tags) {
        Logger.logError("deleteTags");
        for (String tag : tags) {
            Logger.logError(tag);
        }
        PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Logger.logInfo("标签解除绑定：" + isSuccess + "：-------->  " + result.jsonString);
            }
        }, tags.toArray(new String[0]));
    }
}
