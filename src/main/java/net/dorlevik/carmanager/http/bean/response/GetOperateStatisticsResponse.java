/*
 * Carries a list of operating statistics entries; the field starts null and the setter keeps the
 * caller's list itself, so later changes to it show through the getter.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.OperateStatistics;

/**
 * 获取运营统计
 */
public class GetOperateStatisticsResponse extends HttpResponse {

    private List<OperateStatistics> operateStatistics;

    public List<OperateStatistics> getOperateStatistics() {
        return operateStatistics;
    }

    public void setOperateStatistics(List<OperateStatistics> operateStatistics) {
        this.operateStatistics = operateStatistics;
    }
}
