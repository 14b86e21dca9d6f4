package net.dorlevik.carmanager.bean.risk;

public class RiskBaseInfo {
    private String carNo;
    private String driverName;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
}
