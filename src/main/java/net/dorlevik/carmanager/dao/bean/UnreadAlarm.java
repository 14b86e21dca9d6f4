package net.dorlevik.carmanager.dao.bean;

/**
 * When the alarms of one car (upper-case car number) were last read, in epoch milliseconds.
 */
public class UnreadAlarm {
    private String carNo;
    /**
     * The no-argument constructor leaves this 0.
     */
    private long lastTime;

    public UnreadAlarm() {
    }

    /**
     * carNo is stored as given; nothing here upper-cases it.
     */
    public UnreadAlarm(String carNo, long lastTime) {
        this.carNo = carNo;
        this.lastTime = lastTime;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
