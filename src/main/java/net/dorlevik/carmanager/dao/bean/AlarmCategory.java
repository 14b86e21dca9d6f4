package net.dorlevik.carmanager.dao.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A stored alarm category: id is its position in the server's list, category its number.
 */
public class AlarmCategory implements Serializable {
    private int id;
    private int category;
    private String categoryName;
    private List<AlarmType> alarmTypes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<AlarmType> getAlarmTypes() {
        return alarmTypes;
    }

    public void setAlarmTypes(List<AlarmType> alarmTypes) {
        this.alarmTypes = alarmTypes;
    }
}
