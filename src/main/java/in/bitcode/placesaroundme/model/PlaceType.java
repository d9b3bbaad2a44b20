/*
 * Plain holder pairing a resource id, a string key and a display name; unset fields stay 0 or
 * null, since nothing here assigns defaults.
 */
package in.bitcode.placesaroundme.model;

public class PlaceType {
    private int resourceId;
    private String key;
    private String name;

    public String getName() {
        return name;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
