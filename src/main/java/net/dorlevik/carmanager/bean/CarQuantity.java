/*
 * A set of car counts, each a plain int with its own getter and setter.
 */
package net.dorlevik.carmanager.bean;

public class CarQuantity {
    /**
     * Every count is independent and 0 until set.
     */
    private int alarmCarCount;
    private int bindDriverCarCount;
    private int bindMdtCarCount;
    /**
     * Nothing here keeps carCount equal to any sum of the other counts.
     */
    private int carCount;
    private int free;
    private int logoff;
    private int logon;
    private int offline;
    private int online;
    private int taken;
    private int task;

    public int getAlarmCarCount() {
        return alarmCarCount;
    }

    public void setAlarmCarCount(int alarmCarCount) {
        this.alarmCarCount = alarmCarCount;
    }

    public int getBindDriverCarCount() {
        return bindDriverCarCount;
    }

    public void setBindDriverCarCount(int bindDriverCarCount) {
        this.bindDriverCarCount = bindDriverCarCount;
    }

    public int getBindMdtCarCount() {
        return bindMdtCarCount;
    }

    public void setBindMdtCarCount(int bindMdtCarCount) {
        this.bindMdtCarCount = bindMdtCarCount;
    }

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getLogoff() {
        return logoff;
    }

    public void setLogoff(int logoff) {
        this.logoff = logoff;
    }

    public int getLogon() {
        return logon;
    }

    public void setLogon(int logon) {
        this.logon = logon;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getTaken() {
        return taken;
    }

    public void setTaken(int taken) {
        this.taken = taken;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }
}
