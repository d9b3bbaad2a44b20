// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model.MarkerOptions):
// collects the values of a marker before it is added to the stand-in GoogleMap.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String title;
    String snippet;
    LatLng position;
    boolean visible = true;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
