package in.bitcode.placesaroundme.ar;

import org.valtano.lib.marker.Marker;

/**
 * Marker for a nearby place; the vicinity is the place's address.
 */
public class PlaceMarker extends Marker {

    private String vicinity;

    public PlaceMarker(String id, String title, double latitude, double longitude, double altitude, String url, int type, int colour, String vicinity) {
        super(id, title, latitude, longitude, altitude, url, type, colour);
        this.vicinity = vicinity;
    }

    public String getVicinity() {
        return vicinity;
    }
}
