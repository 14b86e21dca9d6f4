package net.dorlevik.carmanager.bean;

import java.io.Serializable;
import java.util.List;

public class CarInfo implements Serializable {
    private Long carId;
    private String carNo;
    private String carState;
    private Integer angle;
    private Double speed;
    private Double lat;
    private Double lon;
    private String lastResponseTime;
    private String address;
    private Company company;
    private Mdt mdt;
    private List<DriverInfo> drivers;

    public Long getCarId() {
        return carId;
    }

    public void setCarId(Long carId) {
        this.carId = carId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCarState() {
        return carState;
    }

    public void setCarState(String carState) {
        this.carState = carState;
    }

    public Integer getAngle() {
        return angle;
    }

    public void setAngle(Integer angle) {
        this.angle = angle;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getLastResponseTime() {
        return lastResponseTime;
    }

    public void setLastResponseTime(String lastResponseTime) {
        this.lastResponseTime = lastResponseTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Mdt getMdt() {
        return mdt;
    }

    public void setMdt(Mdt mdt) {
        this.mdt = mdt;
    }

    public List<DriverInfo> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<DriverInfo> drivers) {
        this.drivers = drivers;
    }
}
