/*
 * Carries one CarInfo from a car info call alongside the error code and message from HttpResponse.
 */
package net.dorlevik.carmanager.http.bean.response;

import net.dorlevik.carmanager.bean.CarInfo;

public class GetCarInfoResponse extends HttpResponse {
    private CarInfo carInfo;

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }
}
