/*
 * Holds a point of interest's id, title, position, altitude, link, type and colour, all fixed at
 * construction. Being abstract, it is used only through subclasses, and only the title, latitude,
 * longitude and link can be read back.
 */
package org.valtano.lib.marker;

/**
 * A point of interest shown over the camera view.
 */
public abstract class Marker {

    private String id;
    private String title;
    private double latitude;
    private double longitude;
    private double altitude;
    private String url;
    private int type;
    private int colour;

    public Marker(String id, String title, double latitude, double longitude, double altitude, String url, int type, int colour) {
        this.id = id;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.url = url;
        this.type = type;
        this.colour = colour;
    }

    public String getTitle() {
        return title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getURL() {
        return url;
    }
}
