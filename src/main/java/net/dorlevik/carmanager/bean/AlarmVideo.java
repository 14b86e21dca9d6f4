/*
 * Holds an image URL and a video URL for one alarm in public fields.
 */
package net.dorlevik.carmanager.bean;

public class AlarmVideo {
    public String imageUrl;
    public String videoUrl;
}
