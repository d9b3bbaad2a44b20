/*
 * Wraps the private SharedPreferences file named places with typed getters and setters for
 * permission and first-launch flags.
 */
package in.bitcode.placesaroundme.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {


    private static AppPreferences instance = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("places", Context.MODE_PRIVATE);
        // One editor is created per object and reused by every setter; each setter commits
        // immediately, which writes synchronously.
        editor = preferences.edit();
    }

    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            return new AppPreferences(context);
        }
        return instance;
    }

    public void setLocationPermission(boolean locationPermission) {
        editor.putBoolean("Is_Location_permision", locationPermission).commit();
    }

    public boolean isLocationPermission() {
        // Returns false when the key has never been written.
        return preferences.getBoolean("Is_Location_permision", false);
    }

    public void setCameraPermission(boolean cameraPermission) {
        editor.putBoolean("IS_CAMERA_PERMISSION", cameraPermission).commit();
    }


    public boolean isSearchSuggestions() {
        // Returns true when the key has never been written.
        return preferences.getBoolean("Is_Search_Suggestions", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        editor.putBoolean("IS_FIRST_LAUNCH", firstLaunch).commit();
    }


    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install reads as a first launch until setFirstLaunch(false)
        // has been committed.
        return preferences.getBoolean("IS_FIRST_LAUNCH", true);
    }

}
