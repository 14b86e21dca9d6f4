package net.dorlevik.carmanager.bean;

import java.util.ArrayList;
import java.util.List;

public class CarDriverDailyOperating {
    private String day;
    private List<DriverDailyOperating> list = new ArrayList<>();

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<DriverDailyOperating> getList() {
        return list;
    }

    public void setList(List<DriverDailyOperating> list) {
        this.list = list;
    }
}
