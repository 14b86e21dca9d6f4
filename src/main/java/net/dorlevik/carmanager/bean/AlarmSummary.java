package net.dorlevik.carmanager.bean;

import java.util.Map;

public class AlarmSummary {
    private String carNo;
    private int score;
    private Map<String, Integer> alarmCount;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public Map<String, Integer> getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(Map<String, Integer> alarmCount) {
        this.alarmCount = alarmCount;
    }
}
