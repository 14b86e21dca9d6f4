/*
 * Carries a list of alarm summary records; the list is null until set, and the getter returns the
 * stored reference.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.AlarmSummary;

/**
 * 获取报警概要
 */
public class GetSummaryListResponse extends HttpResponse {

    private List<AlarmSummary> summaryList;

    public List<AlarmSummary> getSummaryList() {
        return summaryList;
    }

    public void setSummaryList(List<AlarmSummary> summaryList) {
        this.summaryList = summaryList;
    }
}
