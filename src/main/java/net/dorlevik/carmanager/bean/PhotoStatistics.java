package net.dorlevik.carmanager.bean;

public class PhotoStatistics {
    private int reason;
    private int count;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
