/*
 * Wraps a list of daily car and driver operating records; the getter returns null until a list is
 * set, and the given list is kept, not copied.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.CarDriverDailyOperating;

/**
 * 获取车辆司机日营运信息
 */
public class GetCarDriverDailyOperatingResponse extends HttpResponse {
    private List<CarDriverDailyOperating> carDriverDailyOperating;

    public List<CarDriverDailyOperating> getCarDriverDailyOperating() {
        return carDriverDailyOperating;
    }

    public void setCarDriverDailyOperating(List<CarDriverDailyOperating> carDriverDailyOperating) {
        this.carDriverDailyOperating = carDriverDailyOperating;
    }
}
