/*
 * Exposes one permission name string as a constant inside a nested permission class.
 */
package in.bitcode.placesaroundme;

@SuppressWarnings("ALL")
public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "in.bitcode.placesaroundme.permission.MAPS_RECEIVE";
    }
}
