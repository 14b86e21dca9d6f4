/*
 * Wraps one car number for a car position query, as a bean on HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class GetCarPosInfoRequest extends HttpRequest {
    private String carNo;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
