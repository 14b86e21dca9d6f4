/*
 * Holds the filters and paging of a photo query, as a bean on HttpRequest that stores every value
 * unchecked.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetPhotosRequest extends HttpRequest {
    private String carNo;
    /**
     * A primitive long, unlike the Long used by several other requests, so it can never be null
     * and reads 0 until set.
     */
    private long companyId;
    /**
     * Times stay strings with no format check.
     */
    private String startTime;
    private String endTime;
    /**
     * Reason and channel are plain ints that default to 0, and no allowed values are checked here.
     */
    private int reason;
    private int channel;
    private int page;
    private int size;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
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

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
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
}
