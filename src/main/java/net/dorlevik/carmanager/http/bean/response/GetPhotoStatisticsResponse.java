/*
 * Carries a list of photo statistics entries under the name statistics; it is null until set and
 * returned as stored.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.PhotoStatistics;

/**
 * 获取照片统计
 */
public class GetPhotoStatisticsResponse extends HttpResponse {

    private List<PhotoStatistics> statistics;

    public List<PhotoStatistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<PhotoStatistics> statistics) {
        this.statistics = statistics;
    }
}
