/*
 * Holds a car number, a month string and a user id for one query, as a bean on HttpRequest whose
 * setters store values unchecked.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetCarDriverOperatingRequest extends HttpRequest {
    private String carNo;
    private String month;
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int userId;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
