/*
 * Holds user, report type, a time string, paging and company for a risk report query, as a bean on
 * HttpRequest with unchecked setters.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetRiskReportRequest extends HttpRequest {
    private int userId;
    /**
     * An int code, 0 until set; which values are valid is not checked here.
     */
    private int reportType;
    private String time;
    private int page;
    private int size;
    /**
     * A primitive long, so it cannot be null and reads 0 when unset.
     */
    private long companyId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
}
