/*
 * Serializable alarm type with icon strings, a description, a primary flag and a numeric type; its
 * natural order puts primary types first, then ascending type number, and
 * BaseActivity.saveAlarmTypes sorts each category's list by it.
 */
package net.dorlevik.carmanager.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class AlarmTypes implements Serializable, Comparable<AlarmTypes> {
    private String icon;
    private String largeIcon;
    private String smallIcon;
    private boolean primary;
    private String alarmDesc;
    private int alarmType;

    public String getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setAlarmDesc(String alarmDesc) {
        this.alarmDesc = alarmDesc;
    }

    public String getAlarmDesc() {
        return alarmDesc;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    /**
     * Returns the same field as isPrimary.
     */
    public boolean getPrimary() {
        return primary;
    }

    /**
     * For a primary type 9 and a non-primary type 2 the XOR is true, so 9 sorts first (-1); for
     * two non-primary types 5 and 2 the result is 3, so 2 comes first.
     */
    @Override
    public int compareTo(@NonNull AlarmTypes o) {
        boolean primary = isPrimary();
        boolean anotherPrimary = o.isPrimary();
        if (primary ^ anotherPrimary) {
            return primary ? -1 : 1;
        } else {
            return getAlarmType() - o.getAlarmType();
        }
    }
}
