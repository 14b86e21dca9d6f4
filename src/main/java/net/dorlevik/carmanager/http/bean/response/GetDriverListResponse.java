/*
 * Carries a list of DriverInfo alongside the error code and message from HttpResponse; the list
 * stays null until set.
 */
package net.dorlevik.carmanager.http.bean.response;

import java.util.List;
import net.dorlevik.carmanager.bean.DriverInfo;

public class GetDriverListResponse extends HttpResponse {
    private List<DriverInfo> driverList;

    public List<DriverInfo> getDriverList() {
        return driverList;
    }

    public void setDriverList(List<DriverInfo> driverList) {
        this.driverList = driverList;
    }
}
