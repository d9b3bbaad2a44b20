/*
 * Holds one authority string as a public constant that other code can reference.
 */
package in.bitcode.placesaroundme;

public class MsvAuthority {
    public static final String CONTENT_AUTHORITY = "br.com.mauker.materialsearchview.searchhistorydatabase";
}
