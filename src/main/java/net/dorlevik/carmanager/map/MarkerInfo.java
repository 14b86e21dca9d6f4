/*
 * Plain holder pairing a marker name with its Gps position. The no-argument constructor leaves
 * both null until the setters run.
 */
package net.dorlevik.carmanager.map;

import net.dorlevik.carmanager.bean.Gps;

public class MarkerInfo {
    private String name;
    private Gps position;

    public MarkerInfo() {
    }

    public MarkerInfo(String name, Gps position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Gps getPosition() {
        return position;
    }

    public void setPosition(Gps position) {
        this.position = position;
    }
}
