/*
 * Carries a list of past risk items, using the same RiskItem type as the real-time risk reply.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.risk.RiskItem;

/**
 * 历史风险列表响应
 */
public class GetHistoryRiskResponse extends HttpResponse {
    
    private List<RiskItem> list;

    public List<RiskItem> getList() {
        return list;
    }

    public void setList(List<RiskItem> list) {
        this.list = list;
    }
}
