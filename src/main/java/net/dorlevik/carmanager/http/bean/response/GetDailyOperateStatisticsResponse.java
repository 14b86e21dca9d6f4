/*
 * Maps text keys to the day's operating counts; the map is null until set, and an absent key
 * returns null, which fails when unboxed to int.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.Map;

/**
 * 获取当日车辆营运情况统计
 */
public class GetDailyOperateStatisticsResponse extends HttpResponse {

    private Map<String, Integer> dailyOperateStatistics;

    public Map<String, Integer> getDailyOperateStatistics() {
        return dailyOperateStatistics;
    }

    public void setDailyOperateStatistics(Map<String, Integer> dailyOperateStatistics) {
        this.dailyOperateStatistics = dailyOperateStatistics;
    }
}
