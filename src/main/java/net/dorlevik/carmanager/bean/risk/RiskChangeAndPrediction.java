/*
 * Groups three maps from String keys to Integer values. The prediction field and its accessors
 * carry @Deprecated, so code that uses them compiles with deprecation warnings.
 */
package net.dorlevik.carmanager.bean.risk;

import java.util.Map;

public class RiskChangeAndPrediction {
    /**
     * Getters hand back the stored map itself, so a caller's changes to it show up in this object.
     */
    private Map<String,Integer> change;
    @Deprecated
    private Map<String,Integer> prediction;
    private Map<String,Integer> intervene;

    public Map<String, Integer> getChange() {
        return change;
    }

    public void setChange(Map<String, Integer> change) {
        this.change = change;
    }


    @Deprecated
    public Map<String, Integer> getPrediction() {
        return prediction;
    }

    @Deprecated
    public void setPrediction(Map<String, Integer> prediction) {
        this.prediction = prediction;
    }

    public Map<String, Integer> getIntervene() {
        return intervene;
    }

    public void setIntervene(Map<String, Integer> intervene) {
        this.intervene = intervene;
    }
}
