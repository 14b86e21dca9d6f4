/*
 * Carries a list of company risk reports under the plain name list; null until set and returned
 * uncopied.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.risk.CompanyReport;

/**
 * 风险报告列表响应
 */
public class GetRiskReportResponse extends HttpResponse {

    private List<CompanyReport> list;

    public List<CompanyReport> getList() {
        return list;
    }

    public void setList(List<CompanyReport> list) {
        this.list = list;
    }
}
