/*
 * Holds user, time range, ranking and alarm types, paging and company for a safety ranking query,
 * as a bean on HttpRequest with unchecked setters.
 */
package net.dorlevik.carmanager.http.bean.request;

public class SafetyRankingRequest extends HttpRequest {
    private int userId;
    private String startTime;
    private String endTime;
    /**
     * Rank and alarm types are int codes that default to 0; which codes are valid is left to the
     * receiver.
     */
    private int rankType;
    private int alarmType;
    private int page;
    private int size;
    /**
     * A primitive long, so it cannot be null and reads 0 until set; the time strings have no
     * format check.
     */
    private long companyId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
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
