/*
 * Builds one section per alarm category from AlarmDao, each an inner list of that category's alarm
 * types bound to AlarmTypeAdapter with the category id. onPause reads the categories again and
 * collects, per category, the ids of types whose checked value is 2 as a comma-joined string. It
 * compares that string with the stored one, and only for a category that changed does it save,
 * update push tags and post the event. Push tags are changed as a difference: ids newly checked
 * are added and ids no longer checked are removed.
 */
package net.dorlevik.carmanager.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import gorden.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.AlarmTypeAdapter;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.PreferenceUtil;

/**
 * Alarm notice settings: per alarm category the types the user wants, each with its switch. The switches save
 * into AlarmDao at once; leaving the screen stores each category's choice in the per-user preference
 * "alarm_type" + category, moves the push tags of category 5 and tells the alarm lists (RxBus 1001).
 */
public class NoticeSetActivity extends BaseActivity {

    /**
     * Only this category's choices are mirrored into push tags.
     */
    private static final int PUSH_CATEGORY = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_set);
        setTitleTextRes(R.string.notice_set_title);
        setTitleLeft(true);
        LinearLayout container = findViewById(R.id.notice_set_list);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AlarmCategory category : AlarmDao.getAlarmCategories()) {
            View section = inflater.inflate(R.layout.item_notice_category, container, false);
            ((TextView) section.findViewById(R.id.category_name)).setText(category.getCategoryName());
            RecyclerView typeList = section.findViewById(R.id.type_list);
            typeList.setLayoutManager(new LinearLayoutManager(this));
            // The inner lists leave nested scrolling to the page that holds all the sections.
            typeList.setNestedScrollingEnabled(false);
            AlarmTypeAdapter adapter = new AlarmTypeAdapter(this, category.getAlarmTypes());
            adapter.setCategoryId(category.getCategory());
            typeList.setAdapter(adapter);
            container.addView(section);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause also runs when another screen covers this one, so categories whose string did
        // not change are skipped.
        for (AlarmCategory category : AlarmDao.getAlarmCategories()) {
            List<String> checked = new ArrayList<>();
            for (AlarmType type : category.getAlarmTypes()) {
                if (type.getChecked() == 2) {
                    checked.add(String.valueOf(type.getAlarmType()));
                }
            }
            String key = "alarm_type" + category.getCategory();
            String old = PreferenceUtil.getString(key, "", this, false);
            // The ids keep the order AlarmDao gives, so the comparison with the stored string
            // depends on that order; for example types 1 and 3 checked give "1,3".
            String types = TextUtils.join(",", checked);
            if (types.equals(old)) {
                continue;
            }
            PreferenceUtil.putString(key, types, this, false);
            if (category.getCategory() == PUSH_CATEGORY && PermissionChecker.checkAlarmPermission(false)) {
                // With old "1,2" and now 2 and 3 checked, added becomes 3 and before ends as 1,
                // the tag to remove.
                List<String> before = TextUtils.isEmpty(old) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(old.split(",")));
                List<String> added = new ArrayList<>(checked);
                added.removeAll(before);
                before.removeAll(checked);
                App.getInstance().getPushManager().updateTags(this, added, before, false);
            }
            // An empty string is sent when no type in the category is checked.
            RxBus.get().send(1001, types);
        }
    }
}
