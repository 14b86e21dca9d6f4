/*
 * Holds a day string with a company and user id for a weekly operation query; the ids are
 * primitive longs that read 0 until set.
 */
package net.dorlevik.carmanager.http.bean.request;

public class WeekOperatingRequest extends HttpRequest {
    private String day;
    private long companyId;
    private long userId;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
