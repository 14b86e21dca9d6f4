/*
 * Common contract over the push backends: setup, replacing or updating alarm tags, clearing them,
 * and a start hook.
 */
package net.dorlevik.carmanager.push;

import android.app.Application;
import android.content.Context;

import java.util.List;

public interface PushProvider {
    void init(Application application);

    void addAlarmTags(Context context, List<String> tags);

    /**
     * When donot_fix is true, the tags already carry the user's push tag prefix.
     */
    void updateTags(Context context, List<String> addTags, List<String> deleteTags, boolean donot_fix);

    void removeAlarmTags(Context context);

    void onAppStart(Context context);
}
