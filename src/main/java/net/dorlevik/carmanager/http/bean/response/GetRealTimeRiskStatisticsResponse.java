/*
 * Groups four independent real-time risk summaries into one reply: online statistics, risk change
 * and prediction, risk type and level, and a hundred-kilometre risk situation. Each field name
 * differs from its type name, so for example getOnlineRate returns an OnlineStatistics. All four
 * are null until set, and none is derived from another.
 */
package net.dorlevik.carmanager.http.bean.response;

import net.dorlevik.carmanager.bean.risk.OneHundredKmRiskSituation;
import net.dorlevik.carmanager.bean.risk.OnlineStatistics;
import net.dorlevik.carmanager.bean.risk.RiskChangeAndPrediction;
import net.dorlevik.carmanager.bean.risk.RiskTypeAndRiskLevel;

/**
 * 实时风险统计响应
 */
public class GetRealTimeRiskStatisticsResponse extends HttpResponse {

    private OnlineStatistics onlineRate;

    private RiskChangeAndPrediction riskTrend;

    private RiskTypeAndRiskLevel riskClassify;

    /**
     * Holds a OneHundredKmRiskSituation object, not a number, despite the name riskCount.
     */
    private OneHundredKmRiskSituation riskCount;

    public OnlineStatistics getOnlineRate() {
        return onlineRate;
    }

    public void setOnlineRate(OnlineStatistics onlineRate) {
        this.onlineRate = onlineRate;
    }

    public RiskChangeAndPrediction getRiskTrend() {
        return riskTrend;
    }

    public void setRiskTrend(RiskChangeAndPrediction riskTrend) {
        this.riskTrend = riskTrend;
    }

    public RiskTypeAndRiskLevel getRiskClassify() {
        return riskClassify;
    }

    public void setRiskClassify(RiskTypeAndRiskLevel riskClassify) {
        this.riskClassify = riskClassify;
    }

    public OneHundredKmRiskSituation getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(OneHundredKmRiskSituation riskCount) {
        this.riskCount = riskCount;
    }
}
