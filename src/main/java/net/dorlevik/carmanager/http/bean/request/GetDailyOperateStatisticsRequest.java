/*
 * Wraps one nullable company id for a daily operation statistics query on HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetDailyOperateStatisticsRequest extends HttpRequest {
    private Long companyId;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
