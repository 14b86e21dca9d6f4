/*
 * Response body carrying the list of car positions, held and returned exactly as set.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;

import net.dorlevik.carmanager.bean.CarPosInfo;

public class SurroundCars extends HttpResponse {
    private List<CarPosInfo> cars;

    public List<CarPosInfo> getCars() {
        return cars;
    }

    public void setCars(List<CarPosInfo> cars) {
        this.cars = cars;
    }
}
