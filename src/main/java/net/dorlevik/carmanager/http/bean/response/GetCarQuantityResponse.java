/*
 * Carries one car-count record as a single object; the getter returns null until a record is set.
 */
package net.dorlevik.carmanager.http.bean.response;

import net.dorlevik.carmanager.bean.CarQuantity;

/**
 * 获取车辆数量
 */
public class GetCarQuantityResponse extends HttpResponse {

    private CarQuantity carQuantity;

    public CarQuantity getCarQuantity() {
        return carQuantity;
    }

    public void setCarQuantity(CarQuantity carQuantity) {
        this.carQuantity = carQuantity;
    }
}
