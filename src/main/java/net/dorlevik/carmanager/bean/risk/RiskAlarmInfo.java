/*
 * Holds alarm and intervention counts, an int riskLevel, and several times and durations kept as
 * unparsed strings. No accessor converts, validates or derives a value, so any format comes from
 * whoever sets them.
 */
package net.dorlevik.carmanager.bean.risk;

public class RiskAlarmInfo {
    /**
     * Int counts default to 0, so a count that was never set cannot be told apart from a real
     * zero.
     */
    private int alarmCount;
    private String lastBreakTime;
    /**
     * No range check; any int is accepted.
     */
    private int riskLevel;
    /**
     * The lowercase b carries into getLastbreakHours and setLastbreakHours; this field is separate
     * from lastBreakTime.
     */
    private String lastbreakHours;
    private String workingHours;
    private int interventionsCount;
    private String earlyWarningTime;
    private String continuousDrivingTime;
    /**
     * Three fields in one declaration, each with its own getter and setter below.
     */
    private String toRedAt,toOrangeAt,toYellowAt;

    public String getToYellowAt() {
        return toYellowAt;
    }

    public void setToYellowAt(String toYellowAt) {
        this.toYellowAt = toYellowAt;
    }

    public String getToOrangeAt() {
        return toOrangeAt;
    }

    public void setToOrangeAt(String toOrangeAt) {
        this.toOrangeAt = toOrangeAt;
    }

    public String getToRedAt() {
        return toRedAt;
    }

    public void setToRedAt(String toRedAt) {
        this.toRedAt = toRedAt;
    }

    public String getContinuousDrivingTime() {
        return continuousDrivingTime;
    }

    public void setContinuousDrivingTime(String continuousDrivingTime) {
        this.continuousDrivingTime = continuousDrivingTime;
    }

    public String getEarlyWarningTime() {

        return earlyWarningTime;
    }

    public void setEarlyWarningTime(String earlyWarningTime) {
        this.earlyWarningTime = earlyWarningTime;
    }

    public int getInterventionsCount() {
        return interventionsCount;
    }

    public void setInterventionsCount(int interventionsCount) {
        this.interventionsCount = interventionsCount;
    }

    public String getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    public String getLastbreakHours() {
        return lastbreakHours;
    }

    public void setLastbreakHours(String lastbreakHours) {
        this.lastbreakHours = lastbreakHours;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public String getLastBreakTime() {
        return lastBreakTime;
    }

    public void setLastBreakTime(String lastBreakTime) {
        this.lastBreakTime = lastBreakTime;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
}
