/*
 * Holds the filters and paging of a historical risk query, as a bean on HttpRequest that keeps
 * each value exactly as set.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetHistoryRiskRequest extends HttpRequest {
    private int userId;
    /**
     * An int, so it reads 0 when unset, and no range is checked.
     */
    private int level;
    /**
     * Car numbers and company ids are each held in one string rather than a list; nothing here
     * splits or checks them, so any separator between entries is up to the caller and the
     * receiver.
     */
    private String carNos;
    private String companyIds;
    private String startTime;
    private String endTime;
    private int page;
    private int size;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getCarNos() {
        return carNos;
    }

    public void setCarNos(String carNos) {
        this.carNos = carNos;
    }

    public String getCompanyIds() {
        return companyIds;
    }

    public void setCompanyIds(String companyIds) {
        this.companyIds = companyIds;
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
