/*
 * Wraps a list of monthly car and driver operating records under the name carDriverOperating; the
 * getter returns null until set and hands back the stored list itself.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.CarDriverMonthOperating;

/**
 * 获取车辆司机月营运信息
 */
public class GetCarDriverMonthOperatingResponse extends HttpResponse {

    private List<CarDriverMonthOperating> carDriverOperating;

    public List<CarDriverMonthOperating> getCarDriverOperating() {
        return carDriverOperating;
    }

    public void setCarDriverOperating(List<CarDriverMonthOperating> carDriverOperating) {
        this.carDriverOperating = carDriverOperating;
    }
}
