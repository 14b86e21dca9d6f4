package net.dorlevik.carmanager.bean;

/**
 * A latitude/longitude pair. Two positions are equal when both coordinates are equal.
 */
public class Gps {
    public double lat;
    public double lon;

    public Gps() {
    }

    public Gps(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Gps)) {
            return false;
        }
        Gps other = (Gps) o;
        return Double.compare(lat, other.lat) == 0 && Double.compare(lon, other.lon) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lon);
        return (int) (bits ^ (bits >>> 32));
    }
}
