// Stand-in for the Google Maps Android API (com.google.android.gms.maps.CameraUpdate): holds the
// camera position that the stand-in GoogleMap moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
