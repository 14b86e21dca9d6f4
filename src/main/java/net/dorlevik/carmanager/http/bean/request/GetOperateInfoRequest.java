/*
 * Holds company, car number, paging and a time range for an operation-info query, as a bean on
 * HttpRequest with unchecked setters.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetOperateInfoRequest extends HttpRequest {
    /**
     * Only companyId is boxed and can be null; page and size default to 0, and the time strings
     * default to null.
     */
    private Long companyId;
    private String carNo;
    private int page;
    private int size;
    /**
     * Kept as strings with no format or order check.
     */
    private String startTime;
    private String endTime;

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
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
