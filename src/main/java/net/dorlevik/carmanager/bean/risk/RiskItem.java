/*
 * Holds one risk record: primitive ids, a car number and company name, begin, end, intervention
 * and last-event times as strings, an int effectDuration, an intervention count, and a String
 * level. The accessors do no parsing or checking, so the times keep whatever text format they were
 * set with.
 */
package net.dorlevik.carmanager.bean.risk;

public class RiskItem {

    /**
     * Primitive long, so an unset id reads as 0 rather than null; mdtId behaves the same.
     */
    private long id;
    private String beginTime;
    private String carNo;
    private String companyName;
    /**
     * Stored as a plain int; nothing here relates it to beginTime or endTime.
     */
    private int effectDuration;
    private String endTime;
    private String interveneTime;
    /**
     * Same name as the count in RiskAlarmInfo, but the two objects do not share or sync it.
     */
    private int interventionsCount;
    private String lastEventTime;
    /**
     * A String here, while RiskAlarmInfo keeps riskLevel as an int, so moving a value between them
     * needs a conversion.
     */
    private String level;
    private long mdtId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getEffectDuration() {
        return effectDuration;
    }

    public void setEffectDuration(int effectDuration) {
        this.effectDuration = effectDuration;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getInterveneTime() {
        return interveneTime;
    }

    public void setInterveneTime(String interveneTime) {
        this.interveneTime = interveneTime;
    }

    public int getInterventionsCount() {
        return interventionsCount;
    }

    public void setInterventionsCount(int interventionsCount) {
        this.interventionsCount = interventionsCount;
    }

    public String getLastEventTime() {
        return lastEventTime;
    }

    public void setLastEventTime(String lastEventTime) {
        this.lastEventTime = lastEventTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getMdtId() {
        return mdtId;
    }

    public void setMdtId(long mdtId) {
        this.mdtId = mdtId;
    }
}
