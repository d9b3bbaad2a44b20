// Stand-in for the Google Maps Android API (com.google.android.gms.maps.model.LatLng): a plain
// latitude/longitude pair, since Google Play services is not available here.
package com.google.android.gms.maps.model;

import java.io.Serializable;

public final class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
