/*
 * Carries one alarm photo value as a String, null until set and stored as given.
 */
package net.dorlevik.carmanager.http.bean.response;

/**
 * 获取报警照片
 */
public class GetAlarmPhotoResponse extends HttpResponse {

    private String alarmPhoto;

    public String getAlarmPhoto() {
        return alarmPhoto;
    }

    public void setAlarmPhoto(String alarmPhoto) {
        this.alarmPhoto = alarmPhoto;
    }
}
