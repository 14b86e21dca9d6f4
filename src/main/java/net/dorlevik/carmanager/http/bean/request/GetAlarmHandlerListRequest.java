/*
 * Carries the filter and paging values of an alarm-handler list query as a bean on top of
 * HttpRequest; each setter stores its value without checking or converting it, so every getter
 * returns exactly what was set.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetAlarmHandlerListRequest extends HttpRequest {
    private String carNo;
    private String alarmTypes;
    /**
     * Page and size are primitive ints and read 0 until set, while companyId is a Long and stays
     * null, so it alone can be left out.
     */
    private int page;
    private int size;
    private String startTime;
    private String endTime;
    private Long companyId;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getAlarmTypes() {
        return alarmTypes;
    }

    public void setAlarmTypes(String alarmTypes) {
        this.alarmTypes = alarmTypes;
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

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
