/*
 * Describes one risk in three parts: base info, alarm info and a list of events. The parts are set
 * separately, so any of them may be null, and the event list is kept as the caller's own list.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.risk.RiskAlarmInfo;
import net.dorlevik.carmanager.bean.risk.RiskBaseInfo;
import net.dorlevik.carmanager.bean.risk.RiskEvent;

/**
 * 风险详情响应
 */
public class GetRiskDetailResponse extends HttpResponse {

    private RiskBaseInfo baseInfo;

    private RiskAlarmInfo alarmInfo;

    /**
     * Null until set; to a reader, an empty list and null are different states.
     */
    private List<RiskEvent> eventList;

    public RiskBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(RiskBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public RiskAlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(RiskAlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public List<RiskEvent> getEventList() {
        return eventList;
    }

    public void setEventList(List<RiskEvent> eventList) {
        this.eventList = eventList;
    }
}
