/*
 * Holds one alarm photo's image URL in a public field.
 */
package net.dorlevik.carmanager.bean;

public class AlarmPhoto {
    public String imageUrl;
}
