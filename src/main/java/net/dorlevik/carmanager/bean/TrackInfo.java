/*
 * Serializable position sample with nullable boxed public fields for coordinates, a time string,
 * speed, direction and four status codes.
 */
package net.dorlevik.carmanager.bean;

import java.io.Serializable;

public class TrackInfo implements Serializable {
    public Double lon;
    public String locationTime;
    public Double lat;
    public Integer speed;
    public Integer direction;
    public Integer accStatus;
    public Integer gpsStatus;
    public Integer bizStatus;
    public Integer carStatus;
}
