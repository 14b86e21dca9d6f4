/*
 * Carries a list of CarInfo alongside the error fields from HttpResponse; the list is null until
 * set.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;
import net.dorlevik.carmanager.bean.CarInfo;

public class GetCarListResponse extends HttpResponse {
    private List<CarInfo> carList;

    public List<CarInfo> getCarList() {
        return carList;
    }

    public void setCarList(List<CarInfo> carList) {
        this.carList = carList;
    }
}
