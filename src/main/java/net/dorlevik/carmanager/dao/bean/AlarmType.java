/*
 * Holds one alarm type as kept locally. It is created either empty through the no-argument
 * constructor or copied from an AlarmTypes source together with a checked state. The copy
 * constructor takes every descriptive field from the source but leaves alarmCount at zero, so
 * counts must be set separately through setAlarmCount. Implementing Serializable lets instances
 * travel as serialized values.
 */
package net.dorlevik.carmanager.dao.bean;

import java.io.Serializable;

import net.dorlevik.carmanager.bean.AlarmTypes;

/**
 * A stored alarm type with the user's choice: checked 2 = on, 1 = off. alarmType -1 marks a
 * "total" row in the statistics lists.
 */
public class AlarmType implements Serializable {
    private int alarmType;
    private String alarmDesc;
    private String icon;
    private String largeIcon;
    private String smallIcon;
    private boolean primary;
    /**
     * Starts at 0 with the no-argument constructor, which is neither of the two documented states
     * until setChecked is called.
     */
    private int checked;
    /**
     * The copy constructor does not fill this, so it stays 0 until setAlarmCount is called.
     */
    private int alarmCount;

    public AlarmType() {
    }

    /**
     * src must be non-null because each of its getters is called. Only the display fields and
     * primary come from it; checked comes from the caller.
     */
    public AlarmType(AlarmTypes src, int checked) {
        this.alarmType = src.getAlarmType();
        this.alarmDesc = src.getAlarmDesc();
        this.icon = src.getIcon();
        this.largeIcon = src.getLargeIcon();
        this.smallIcon = src.getSmallIcon();
        this.primary = src.isPrimary();
        this.checked = checked;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmDesc() {
        return alarmDesc;
    }

    public void setAlarmDesc(String alarmDesc) {
        this.alarmDesc = alarmDesc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
}
