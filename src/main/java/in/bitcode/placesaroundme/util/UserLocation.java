/*
 * Keeps one process-wide coordinate pair in static fields, and 1000 marks that no location is set,
 * since real latitudes and longitudes stay within ±180.
 */
package in.bitcode.placesaroundme.util;

public class UserLocation {
    private static double latitude = 1000;
    private static double longitude = 1000;

    public static void setLocation(double latitude, double longitude){
        UserLocation.latitude = latitude;
        UserLocation.longitude = longitude;
    }


    public static boolean hasLocation() {
        return latitude != 1000 || longitude != 1000;
    }
    public static double getLatitude() {
        return latitude;
    }

    public static double getLongitude() {
        return longitude;
    }

}
