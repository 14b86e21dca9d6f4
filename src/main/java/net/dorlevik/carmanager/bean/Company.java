/*
 * Serializable company record with id, code, name and parent company id, all boxed so null means
 * unset.
 */
package net.dorlevik.carmanager.bean;

import java.io.Serializable;

/**
 * 公司信息
 */
public class Company implements Serializable {

    /**
     * Fixed explicit value keeps Java serialization stable across compatible changes to the class.
     */
    private static final long serialVersionUID = -4008746958590422928L;
    /**
     * 公司ID
     */
    private Long compId;

    /**
     * 公司代码
     */
    private Integer compCode;

    /**
     * 公司名称
     */
    private String compName;

    /**
     * 父公司ID
     */
    private Long parentId;
    /**
     * Returns null until set, so unboxing to long needs a null check.
     */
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
    public Long getParentId() {
        return parentId;
    }
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

}
