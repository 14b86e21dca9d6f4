/*
 * Holds a nullable company id, an int user id and a month string for an operating statistics
 * query, as a bean on HttpRequest with unchecked setters.
 */
package net.dorlevik.carmanager.http.bean.request;

public class OperatingStatisticsRequest extends HttpRequest {
    private Long companyId;
    private int userId;
    private String month;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
