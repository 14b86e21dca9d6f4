/*
 * Holds a car number and three int values: type, interval and lastInterval. The ints default to 0
 * when not set, and the getters and setters do no checks or conversions.
 */
package net.dorlevik.carmanager.http.bean.request;

public class CarControlRequest extends HttpRequest {
    private String carNo;
    private int type;
    private int interval;
    private int lastInterval;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getLastInterval() {
        return lastInterval;
    }

    public void setLastInterval(int lastInterval) {
        this.lastInterval = lastInterval;
    }
}
