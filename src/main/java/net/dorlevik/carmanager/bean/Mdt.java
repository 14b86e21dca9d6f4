/*
 * Serializable record with an id, a mobile number string and a numeric isuId.
 */
package net.dorlevik.carmanager.bean;

import java.io.Serializable;

/**
 * MDT信息
 */
public class Mdt implements Serializable {

    private static final long serialVersionUID = 8014282120864389227L;

    /**
     * Boxed, so null until set.
     */
    private Long id;
    /**
     * 实际手机号码
     */
    private String mobile;
    /**
     * MDT电话
     */
    private Long isuId;
    
    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getIsuId() {
        return isuId;
    }
    public void setIsuId(Long isuId) {
        this.isuId = isuId;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    
    
}
