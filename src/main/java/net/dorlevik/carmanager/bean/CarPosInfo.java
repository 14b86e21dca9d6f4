/*
 * Position snapshot of one car: plate number, longitude, latitude, type, state and heading angle,
 * all in boxed fields so an unset value reads null, plus a showInfoWindow flag.
 */
package net.dorlevik.carmanager.bean;

public class CarPosInfo {

    // 车牌号
    private String carNo;
    // 经度
    private Double lon;
    // 纬度
    private Double lat;
    // 车辆类型
    private Integer carType;
    // 车辆状态
    private Long state;
    // 车辆朝向角度
    private Double direction;

    /**
     * Primitive flag, false by default, so unlike the boxed fields it can never be null.
     */
    private boolean showInfoWindow;

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * Boxed Double, so callers must handle null before unboxing.
     */
    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Integer getCarType() {
        return carType;
    }

    public void setCarType(Integer carType) {
        this.carType = carType;
    }

    public Double getDirection() {
        return direction;
    }

    public void setDirection(Double direction) {
        this.direction = direction;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public boolean isShowInfoWindow() {
        return showInfoWindow;
    }

    public void setShowInfoWindow(boolean showInfoWindow) {
        this.showInfoWindow = showInfoWindow;
    }
}
