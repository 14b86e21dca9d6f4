package net.dorlevik.carmanager.dao.bean;

/**
 * The resolved address text of an alarm, kept so it is geocoded only once.
 */
public class AlarmAddress {
    private Long id;
    private long alarmId;
    private String startAddress;
    private String endAddress;

    public AlarmAddress() {
    }

    public AlarmAddress(Long id, long alarmId, String startAddress, String endAddress) {
        this.id = id;
        this.alarmId = alarmId;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
}
