/*
 * Serializable company summary with name, id, code and car and driver counts. No serialVersionUID
 * is declared, so Java derives one from the class shape and changing fields changes it.
 */
package net.dorlevik.carmanager.bean;

import java.io.Serializable;

public class CompanyInfo implements Serializable {

    /**
     * 公司名称
     */
    private String compName;
    /**
     * 公司ID
     */
    private Long compId;

    /**
     * 公司代码
     */
    private Integer compCode;

    /**
     * 车辆总数
     */
    private int carQuantity;

    /**
     * Primitive like carQuantity, so it reads 0 rather than null when never set.
     */
    private int driverQuantity;

    public Long getCompId() {
        return compId;
    }

    public void setCompId(Long compId) {
        this.compId = compId;
    }

    public Integer getCompCode() {
        return compCode;
    }

    public void setCompCode(Integer compCode) {
        this.compCode = compCode;
    }

    public String getCompName() {
        return compName;
    }

    public void setCompName(String compName) {
        this.compName = compName;
    }

    public int getCarQuantity() {
        return carQuantity;
    }

    public void setCarQuantity(int carQuantity) {
        this.carQuantity = carQuantity;
    }

    public int getDriverQuantity() {
        return driverQuantity;
    }

    public void setDriverQuantity(int driverQuantity) {
        this.driverQuantity = driverQuantity;
    }

}
