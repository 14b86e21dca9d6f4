/*
 * Describes one risk event as a boxed alarmId and a set of strings: info, photo, video, two
 * happened-time fields, alarmType, operationType and typeName. Each accessor only reads or writes
 * its own field.
 */
package net.dorlevik.carmanager.bean.risk;

public class RiskEvent {

    /**
     * Boxed Long, so it is null until set, unlike the primitive ids in RiskItem.
     */
    private Long alarmId;
    private String info;
    private String photo;
    /**
     * happendTime and strHappendTime are stored independently; setting one never fills or updates
     * the other.
     */
    private String happendTime;
    private String strHappendTime;
    private String alarmType;
    private String operationType;
    private String typeName;
    private String video;

    /**
     * The "Happend" spelling is part of the accessor names, so bean-style property names built
     * from them keep it.
     */
    public String getHappendTime() {
        return happendTime;
    }

    public void setHappendTime(String happendTime) {
        this.happendTime = happendTime;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStrHappendTime() {
        return strHappendTime;
    }

    public void setStrHappendTime(String strHappendTime) {
        this.strHappendTime = strHappendTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }
}
