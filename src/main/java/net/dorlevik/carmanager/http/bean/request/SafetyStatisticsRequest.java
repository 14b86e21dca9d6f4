/*
 * Holds a user id, a time range, an alarm type and a company id for a safety statistics query, as
 * a bean on HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class SafetyStatisticsRequest extends HttpRequest {
    private int userId;
    private String startTime;
    private String endTime;
    /**
     * An int code, 0 until set; companyId is a primitive long and also reads 0 rather than null.
     */
    private int alarmType;
    private long companyId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
}
