/*
 * Serializable value object for one photo's metadata, filled through setters and read back through
 * getters, with no validation or derived values.
 */
package in.bitcode.placesaroundme.model;

import java.io.Serializable;

/**
 * Photo metadata: reference, attribution, timestamp, height and width. reference has a setter and
 * getter and is stored as given.
 */
public class Photo implements Serializable {
    private String reference;
    private String attribution;
    /**
     * Kept as the long it is given; no unit conversion happens here.
     */
    private long timestamp;
    private int height;
    private int width;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The PhotoReference accessors read and write the field named reference, the only reference
     * field in this class.
     */
    public void setPhotoReference(String reference) {
        this.reference = reference;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public String getPhotoReference() {
        return reference;
    }

    public String getAttribution() {
        return attribution;
    }
}
