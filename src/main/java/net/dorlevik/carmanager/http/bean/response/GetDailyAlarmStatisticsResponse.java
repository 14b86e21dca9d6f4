/*
 * Maps text keys to counts for the day's alarms; values are Integer, so reading an absent key into
 * an int throws NullPointerException.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.Map;

/**
 * 获取当日报警统计
 */
public class GetDailyAlarmStatisticsResponse extends HttpResponse {

    private Map<String, Integer> dailyAlarmStatistics;

    public Map<String, Integer> getDailyAlarmStatistics() {
        return dailyAlarmStatistics;
    }

    public void setDailyAlarmStatistics(Map<String, Integer> dailyAlarmStatistics) {
        this.dailyAlarmStatistics = dailyAlarmStatistics;
    }
}
