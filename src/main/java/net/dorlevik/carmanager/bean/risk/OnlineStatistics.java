/*
 * Holds onlineCnt, allCar and onLineRate as preformatted text. Nothing keeps the rate consistent
 * with the two counts, so setting one leaves the others unchanged.
 */
package net.dorlevik.carmanager.bean.risk;

public class OnlineStatistics {
    private int onlineCnt;
    private String onLineRate;
    private int allCar;

    public int getOnlineCnt() {
        return onlineCnt;
    }

    public void setOnlineCnt(int onlineCnt) {
        this.onlineCnt = onlineCnt;
    }

    public String getOnLineRate() {
        return onLineRate;
    }

    public void setOnLineRate(String onLineRate) {
        this.onLineRate = onLineRate;
    }

    public int getAllCar() {
        return allCar;
    }

    public void setAllCar(int allCar) {
        this.allCar = allCar;
    }
}
