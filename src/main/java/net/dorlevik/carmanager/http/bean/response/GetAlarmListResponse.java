/*
 * Carries a list of AlarmInfo alongside the error fields from HttpResponse; the list is null until
 * set.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;
import net.dorlevik.carmanager.bean.AlarmInfo;

public class GetAlarmListResponse extends HttpResponse {
    private List<AlarmInfo> alarmList;

    public List<AlarmInfo> getAlarmList() {
        return alarmList;
    }

    public void setAlarmList(List<AlarmInfo> alarmList) {
        this.alarmList = alarmList;
    }
}
