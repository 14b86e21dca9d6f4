/*
 * Holds a user id and a nullable company id for a real-time risk statistics query; the int user id
 * reads 0 until set.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetRealTimeRiskStatisticsRequest extends HttpRequest {
    private int userId;
    private Long companyId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
