/*
 * Carries an alarm id, an alarm type, an mdt id, a content text and a username for one request, as
 * a subclass of HttpRequest. The ids are long and the type is int; the setters store values as
 * given.
 */
package net.dorlevik.carmanager.http.bean.request;

public class AlarmProcessMessageRequest extends HttpRequest {
    /**
     * Primitive, so an unset alarm id reads 0 rather than null.
     */
    private long alarmId;
    private int alarmType;
    private long mdtId;
    private String content;
    private String username;

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public long getMdtId() {
        return mdtId;
    }

    public void setMdtId(long mdtId) {
        this.mdtId = mdtId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
