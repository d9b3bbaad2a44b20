/*
 * Key names for the unit and location-provider settings, plus the distinct integer code for each
 * allowed choice.
 */
package in.bitcode.placesaroundme.constant;

/**
 * Application Constants.
 */
public interface Constants {

    String KEY_UNIT              = "unit";
    String KEY_LOCATION_PROVIDER = "location_provider";

    int PREFERRED_UNIT_KM          = 1;
    int PREFERRED_UNIT_MI          = 2;
    int PREFERRED_POVIDER_NETWORK  = 3;
    int PREFERRED_POVIDER_GPS      = 4;

}
