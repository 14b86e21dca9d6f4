/*
 * Carries a certificate id, an int user id, start and end times as Strings, and an int type.
 * Getters and setters only store and return, with no defaults other than 0 and null.
 */
package net.dorlevik.carmanager.http.bean.request;

public class DriverOperatorStatisticsRequest extends HttpRequest {
    private String certificateId;
    private int userId;
    /**
     * Kept as text, so the caller formats both times before setting them.
     */
    private String startTime;
    private String endTime;
    private int type;

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
