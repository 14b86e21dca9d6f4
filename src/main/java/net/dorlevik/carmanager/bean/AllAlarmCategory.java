/*
 * One alarm category from AlarmTypeResponse: its number, name and alarm types;
 * BaseActivity.saveAlarmTypes sorts the types list in place and builds preference keys from the
 * number.
 */
package net.dorlevik.carmanager.bean;

import java.io.Serializable;
import java.util.List;

public class AllAlarmCategory implements Serializable {
    private List<AlarmTypes> alarmTypes;
    private int category;
    private String  categoryName;

    public void setAlarmTypes(List<AlarmTypes> alarmTypes) {
        this.alarmTypes = alarmTypes;
    }
    public List<AlarmTypes> getAlarmTypes() {
        return alarmTypes;
    }

    public void setCategory(int category) {
        this.category = category;
    }
    public int getCategory() {
        return category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
    public String getCategoryName() {
        return categoryName;
    }

}
