/*
 * Wraps the alarm-handling list in a reply; the list starts as an empty ArrayList, so reading it
 * before any set gives an empty list, not null.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.bean.AlarmInfo;

/**
 * 报警处理列表
 */
public class GetAlarmHandlerListResponse extends HttpResponse {

    private List<AlarmInfo> alarmHandlerList = new ArrayList<>();

    public List<AlarmInfo> getAlarmHandlerList() {
        return alarmHandlerList;
    }

    public void setAlarmHandlerList(List<AlarmInfo> alarmHandlerList) {
        this.alarmHandlerList = alarmHandlerList;
    }
}
