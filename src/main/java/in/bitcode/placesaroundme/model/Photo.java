package in.bitcode.placesaroundme.model;

import java.io.Serializable;

/**
 * Photo metadata: reference, attribution, timestamp and height. reference has a setter and getter
 * and is stored as given. No width is kept.
 */
public class Photo implements Serializable {
    private String reference;
    private String attribution;
    private long timestamp;
    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public String getReference() {
        return reference;
    }

    public String getAttribution() {
        return attribution;
    }
}
