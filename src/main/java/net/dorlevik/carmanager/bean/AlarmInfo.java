/*
 * Serializable record of one alarm: the car, its terminal, driver and company, plus time,
 * coordinates, speed and car state taken at the alarm's start, at transfer to the terminal and at
 * its end. Times are plain strings that nothing here parses or checks, and each field has only a
 * bare getter and setter. Unset numbers read 0, while zoneName, startLocation, endLocation and
 * remarks start with non-null defaults.
 */
package net.dorlevik.carmanager.bean;

import java.io.Serializable;

/**
 * The explicit serialVersionUID of 1 keeps serialized instances readable after compatible changes
 * to the class.
 */
public class AlarmInfo implements Serializable {
    // 序列号
    private static final long serialVersionUID = 1L;

    // 告警id
    private long alarmId;

    /**
     * Plain int with its accessor pair at the end of the class; 0 until set.
     */
    private int alarmState;

    // 车牌号
    private String carNo;

    // 告警类型
    private int type;

    // 开始报警时间
    private String startTime;

    // 最终报警时间
    private String endTime;

    // 经纬度
    private double startLongitude;

    /**
     * Latitude half of the start coordinate pair.
     */
    private double startLatitude;

    // 速度
    private double startSpeed;

    // 状态
    private long startCarState;

    // 告警转移终端时间
    private String transTime;

    // 告警转移终端经纬度
    private double transLongitude;

    /**
     * Latitude half of the transfer coordinate pair.
     */
    private double transLatitude;

    // 告警转移终端速度
    private double transSpeed;

    // 告警转移状态
    private int transCarState;

    // 结束经纬度
    private double endLongitude;

    /**
     * Latitude half of the end coordinate pair.
     */
    private double endLatitude;

    // 结束速度
    private double endSpeed;

    // 结束状态
    private long endCarState;

    // 终端编号
    private long mdtNo;

    // 电话号码
    private String mdtTell;

    // 司机姓名
    private String driverName;

    // 司机代码
    private String driverNo;

    // 司机电话
    private String driverTell;

    // 司机证书
    private String driverCertificateId;

    // 公司id
    private long companyId;

    /**
     * Plain int with no checks or constants here; 0 until set.
     */
    private int property;

    // 告警所在区域名称
    private String zoneName = "未知";

    /**
     * Defaults to "" so reading it before it is set gives an empty string rather than null.
     */
    private String startLocation = "";

    /**
     * Same empty-string default as startLocation.
     */
    private String endLocation = "";

    // 告警描述
    private String remarks = "";

    // 截图地址
    private String photoPath;

    /**
     * Plain int, 0 until set, exposed through getOperationType and setOperationType.
     */
    private int operationType;

    /**
     * The id is a primitive long, so an unset alarm reads 0.
     */
    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(double startLongitude) {
        this.startLongitude = startLongitude;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(double startLatitude) {
        this.startLatitude = startLatitude;
    }

    public double getStartSpeed() {
        return startSpeed;
    }

    public void setStartSpeed(double startSpeed) {
        this.startSpeed = startSpeed;
    }

    public long getStartCarState() {
        return startCarState;
    }

    public void setStartCarState(long startCarState) {
        this.startCarState = startCarState;
    }

    public String getTransTime() {
        return transTime;
    }

    public void setTransTime(String transTime) {
        this.transTime = transTime;
    }

    public double getTransLongitude() {
        return transLongitude;
    }

    public void setTransLongitude(double transLongitude) {
        this.transLongitude = transLongitude;
    }

    public double getTransLatitude() {
        return transLatitude;
    }

    public void setTransLatitude(double transLatitude) {
        this.transLatitude = transLatitude;
    }

    public double getTransSpeed() {
        return transSpeed;
    }

    public void setTransSpeed(double transSpeed) {
        this.transSpeed = transSpeed;
    }

    /**
     * Returns an int, while the start and end car states are longs.
     */
    public int getTransCarState() {
        return transCarState;
    }

    public void setTransCarState(int transCarState) {
        this.transCarState = transCarState;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(double endLongitude) {
        this.endLongitude = endLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(double endLatitude) {
        this.endLatitude = endLatitude;
    }

    public double getEndSpeed() {
        return endSpeed;
    }

    public void setEndSpeed(double endSpeed) {
        this.endSpeed = endSpeed;
    }

    public long getEndCarState() {
        return endCarState;
    }

    public void setEndCarState(long endCarState) {
        this.endCarState = endCarState;
    }

    /**
     * The terminal number is numeric, while mdtTell keeps the phone number as text.
     */
    public long getMdtNo() {
        return mdtNo;
    }

    public void setMdtNo(long mdtNo) {
        this.mdtNo = mdtNo;
    }

    public String getMdtTell() {
        return mdtTell;
    }

    public void setMdtTell(String mdtTell) {
        this.mdtTell = mdtTell;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverNo() {
        return driverNo;
    }

    public void setDriverNo(String driverNo) {
        this.driverNo = driverNo;
    }

    public String getDriverTell() {
        return driverTell;
    }

    public void setDriverTell(String driverTell) {
        this.driverTell = driverTell;
    }

    public String getDriverCertificateId() {
        return driverCertificateId;
    }

    public void setDriverCertificateId(String driverCertificateId) {
        this.driverCertificateId = driverCertificateId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Returns the placeholder default until setZoneName is called; setZoneName(null) replaces it
     * with null.
     */
    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }
}
