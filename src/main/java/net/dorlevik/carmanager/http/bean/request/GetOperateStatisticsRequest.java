/*
 * Holds a nullable company id and a start and end time string for an operation statistics query,
 * as a bean on HttpRequest; no value is validated or converted.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetOperateStatisticsRequest extends HttpRequest {
    private Long companyId;
    private String startTime;
    private String endTime;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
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
}
