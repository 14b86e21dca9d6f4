/*
 * Carries one AlarmInfo from an alarm detail call alongside the error code and message from
 * HttpResponse.
 */
package net.dorlevik.carmanager.http.bean.response;

import net.dorlevik.carmanager.bean.AlarmInfo;

public class GetAlarmDetailResponse extends HttpResponse {
    private AlarmInfo alarmInfo;

    public AlarmInfo getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(AlarmInfo alarmInfo) {
        this.alarmInfo = alarmInfo;
    }
}
