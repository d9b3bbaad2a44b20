/*
 * Wraps the app's private SharedPreferences file "places" with typed getters and setters. They
 * cover ad timing, language, search history, permission flags, the suggestions toggle and the
 * first-launch flag. Every setter writes through the single editor made in the constructor and
 * calls commit, which writes synchronously, so the value is stored when the call returns. Getters
 * read the SharedPreferences directly and fall back to fixed defaults.
 */
package in.bitcode.placesaroundme.pref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class Pref {

    /**
     * Private, so instances come only from getInstance.
     */
    private Pref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, MODE);
        editor = preferences.edit();
    }

    private static final String PREF_NAME = "places";
    private static final int MODE = Context.MODE_PRIVATE;
    private static final String AD_TIME = "ad_time";
    private SharedPreferences preferences;
    private static final String Is_Location_permision="Is_Location_permision";
    private static final String SEARCH_HISTORY="search_history";
    private static final String LANG="lang";
    private static final String IS_CAMERA_PERMISSION="IS_CAMERA_PERMISSION";
    private static final String Is_Search_Suggestions="Is_Search_Suggestions";
    private static final String IS_FIRST_LAUNCH="IS_FIRST_LAUNCH";

    private SharedPreferences.Editor editor;

    private static Pref instance;

    /**
     * Returns the stored instance if one exists, otherwise a new Pref built from the given
     * context.
     */
    public static Pref getInstance(Context context){
        return instance==null?new Pref(context):instance;
    }

    public void setAdShowedTime(long millies){
        editor.putLong(AD_TIME,millies).commit();
    }

    public long getAdShowedTime(){
        // 0 means no ad time has been stored.
        return preferences.getLong(AD_TIME, 0L);
    }


    public void SetLanguage(String mLanguage){
        editor.putString(LANG,mLanguage).commit();
    }
    public String getLanguage(){
        // Falls back to "en" when no language has been saved.
        return preferences.getString(LANG, "en");
    }

    public void  setPlacesSearchHistory(Set<String> mPlacesSearcgHistory){
        editor.putStringSet(SEARCH_HISTORY,mPlacesSearcgHistory).commit();
    }

    public Set <String> getPlacesSearchHistory(){
        // Returns null, not an empty set, before any history is saved, so callers must check for
        // null.
        return    preferences.getStringSet(SEARCH_HISTORY, null);
    }



    public void setIslocationPermision(boolean ispermision){
        editor.putBoolean(Is_Location_permision,ispermision).commit();
    }


    public boolean getLocationPermision(){
        return preferences.getBoolean(Is_Location_permision,false);
    }
    public void  setIsCameraPermission(boolean ispermission){

        editor.putBoolean(IS_CAMERA_PERMISSION,ispermission).commit();

    }
    public boolean getCameraPermission(){

        return  preferences.getBoolean(IS_CAMERA_PERMISSION,false);

    }



    public void setShowSearchSuggestions(boolean ispermision){
        editor.putBoolean(Is_Search_Suggestions,ispermision).commit();
    }

    public boolean getShowSearchSuggestions(){
        // Suggestions are on by default, unlike the permission flags, which default to false.
        return preferences.getBoolean(Is_Search_Suggestions,true);
    }

    public void  setIsFirstLaunch(boolean ispermision){
        editor.putBoolean(IS_FIRST_LAUNCH,ispermision).commit();
    }

    public boolean getIsFirstLaunch(){
        // Stays true until setIsFirstLaunch(false) is stored.
        return preferences.getBoolean(IS_FIRST_LAUNCH,true);
    }



}
