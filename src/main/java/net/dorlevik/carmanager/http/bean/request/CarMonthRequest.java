/*
 * Pairs a car number and an int user id with a month kept as a String, so the caller chooses the
 * month's text format before setting it.
 */
package net.dorlevik.carmanager.http.bean.request;

public class CarMonthRequest extends HttpRequest {
    private String carNo;
    private int userId;
    private String month;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
