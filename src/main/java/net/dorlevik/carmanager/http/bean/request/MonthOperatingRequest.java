/*
 * Holds a month string with a company and user id for a monthly operation query, as a bean on
 * HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class MonthOperatingRequest extends HttpRequest {
    private String month;
    /**
     * Both ids are primitive longs, so they read 0 until set and cannot be null.
     */
    private long companyId;
    private long userId;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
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
