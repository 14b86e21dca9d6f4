/*
 * Holds a centre point, a radius, a status, a count and a company for a nearby-car query, as a
 * bean on HttpRequest.
 */
package net.dorlevik.carmanager.http.bean.request;

public class PeripheralCarInfoRequest extends HttpRequest {
    /**
     * A long with no unit or bound applied here.
     */
    private long radius;
    private int status;
    private int count;
    /**
     * Latitude and longitude are doubles that default to 0.0 until set; no range or coordinate
     * system is checked here.
     */
    private double lat;
    private double lon;
    private Long companyId;

    public long getRadius() {
        return radius;
    }

    public void setRadius(long radius) {
        this.radius = radius;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }
}
