/*
 * Holds a car number and a start and end time string for a track query; the strings are stored as
 * given, with no format or order check.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetTrackInfoRequest extends HttpRequest {
    private String carNo;
    private String startTime;
    private String endTime;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
