/*
 * Carries a single car position record rather than a list; it reads null until setCarPosInfo
 * stores one.
 */
package net.dorlevik.carmanager.http.bean.response;

import net.dorlevik.carmanager.bean.CarPosInfo;

/**
 * 获取车辆位置信息
 */
public class GetCarPosInfoResponse extends HttpResponse {

    private CarPosInfo carPosInfo;

    public CarPosInfo getCarPosInfo() {
        return carPosInfo;
    }

    public void setCarPosInfo(CarPosInfo carPosInfo) {
        this.carPosInfo = carPosInfo;
    }
}
