package in.bitcode.placesaroundme.constant;

/**
 * Constant for API Urls and API Keys
 */
public class IConstants {

    /**
     * Query string is left open at "location=", so the caller appends coordinates and further
     * parameters.
     */
    public static final String URl = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=";
    public static String API_KEY = "YOUR_PLACES_API_KEY";


    public static String MAP_API_KEY = "YOUR_MAPS_API_KEY";//Maps key

}
