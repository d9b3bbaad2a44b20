// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model.Marker): a marker
// on the stand-in GoogleMap, holding the values taken from its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final String snippet;
    private final LatLng position;

    /** Made by GoogleMap.addMarker; public only because GoogleMap lives in another package. */
    public Marker(MarkerOptions options) {
        this.title = options.title;
        this.snippet = options.snippet;
        this.position = options.position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }
}
