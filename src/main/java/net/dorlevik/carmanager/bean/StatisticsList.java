/*
 * Serializable bean of figures for one period: card and cash amounts, a count, the fields mil,
 * emptyMil and milRate, a money total and a time label held as text. No field is checked or
 * computed from another, so money and milRate are only what a caller sets.
 */
package net.dorlevik.carmanager.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM derives one from the class shape, so adding or
 * renaming fields breaks reading earlier serialized instances.
 */
public class StatisticsList implements Serializable {

    private float cardMoney;
    private float cashMoney;
    private int count;
    private float emptyMil;
    private float mil;
    private float milRate;
    private float money;
    private String time;

    public float getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(float cardMoney) {
        this.cardMoney = cardMoney;
    }

    public float getCashMoney() {
        return cashMoney;
    }

    public void setCashMoney(float cashMoney) {
        this.cashMoney = cashMoney;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getEmptyMil() {
        return emptyMil;
    }

    public void setEmptyMil(float emptyMil) {
        this.emptyMil = emptyMil;
    }

    public float getMil() {
        return mil;
    }

    public void setMil(float mil) {
        this.mil = mil;
    }

    public float getMilRate() {
        return milRate;
    }

    public void setMilRate(float milRate) {
        this.milRate = milRate;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
