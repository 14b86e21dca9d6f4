/*
 * Carries an int riskCount plus mileage and riskCountEveryHundredKm as strings. The rate is stored
 * as given and is never recomputed from the other two fields.
 */
package net.dorlevik.carmanager.bean.risk;

public class OneHundredKmRiskSituation {
    private int riskCount;
    private String mileage;
    private String riskCountEveryHundredKm;

    public int getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(int riskCount) {
        this.riskCount = riskCount;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getRiskCountEveryHundredKm() {
        return riskCountEveryHundredKm;
    }

    public void setRiskCountEveryHundredKm(String riskCountEveryHundredKm) {
        this.riskCountEveryHundredKm = riskCountEveryHundredKm;
    }
}
