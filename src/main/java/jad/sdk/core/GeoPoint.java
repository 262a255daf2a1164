/*
 * Holds a mutable latitude/longitude pair, set through the constructor or setters, and exposes it
 * as a two-element array or a labelled string.
 */
package jad.sdk.core;

public class GeoPoint {
    public double lat = 0.0;
    public double lon = 0.0;

    public GeoPoint(double latitude, double longitude) {
        this.lat = latitude;
        this.lon = longitude;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * Builds a fresh array on every call, latitude at index 0 and longitude at index 1, so editing
     * the array leaves the point unchanged.
     */
    public double[] toArray() {
        double[] array = new double[2];
        array[0] = lat;
        array[1] = lon;
        return array;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        return "JadLocation{" +
                "lat=" + lat +
                ", lon=" + lon +
                '}';
    }
}
