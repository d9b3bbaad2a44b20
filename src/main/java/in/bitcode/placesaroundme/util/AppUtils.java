package in.bitcode.placesaroundme.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.constant.Constants;

/**
 * Class for the theme, distance formatting and connection type
 */
public class AppUtils {


    private static int theme;
    private static SharedPreferences settings;
    public static int TYPE_WIFI = 1;
    public static int TYPE_MOBILE = 2;
    public static int TYPE_UNKNOWN = 0;

    /*
 *
 * unit 1 is metric.
 * any other value, including the default, is imperial.
 *
 * distance is returned in m or km for metric, and yd or mi for imperial
 *
 * */

    public static String formatDistance(int distance,  Context context){
        // Reads unit from "my_setting" on every call; a missing key gives -1, which counts as
        // imperial.
        settings = context.getSharedPreferences("my_setting", Context.MODE_PRIVATE);
        if(settings.getInt("unit", -1) == Constants.PREFERRED_UNIT_KM){
            //metric
            if(distance == -1){
                return " ";
            }else if(distance < 1000){
                return ""+((String.valueOf(distance) + " m"));

            }else if(distance >= 1000){

                // Rounds to 2 decimals, e.g. 1234 m becomes 1.23 km.
                return ("" + (Math.round((distance/1000.0) * 100.0) / 100.0) + " km");
            }
        }else{
            //imperial
            if(distance == -1){
                return " ";
            }else if(distance < 1609){

                // Converts metres to yards with the factor 1.093 and keeps 2 decimals, e.g. 100 m
                // becomes 109.3 yd.
                return ""+(String.valueOf((Math.round((distance * 1.093) * 100.0) / 100.0)) + " yd");
            }else if(distance >= 1609){

                // 1609 m is treated as one mile, e.g. 3218 m becomes 2.0 mi.
                return ""+(String.valueOf((Math.round(distance / 1609.0 * 100.0) / 100.0)) + " mi");
            }
        }
        return  "" ;
    }

    /**
     * theme is never assigned in the shown code, so it stays 0 and the default style is used.
     */
    public static void applyTheme(Activity activity) {
        int selectedTheme;
        switch (theme){
            case Util.THEME_YELLOW:
                selectedTheme = R.style.AppTheme_Yellow;
                break;
            case Util.THEME_PINK:
                selectedTheme = R.style.AppTheme_Pink;
                break;
            case Util.THEME_RED:
                selectedTheme = R.style.AppTheme_Red;
                break;
            default:
                selectedTheme = R.style.AppTheme_NoActionBar;
                break;
        }
        activity.setTheme(selectedTheme);
    }

    //commit the settings changes to the preference file made for them
    public static void   flushSettings(Context context){
        // Commits an editor that has no pending edits, so nothing in the file changes.
        SharedPreferences.Editor edit = context.getSharedPreferences("my_setting", Context.MODE_PRIVATE).edit();
        edit.commit();
    }


    public  static int getConnectionType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return AppUtils.TYPE_WIFI;
            }else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return AppUtils.TYPE_MOBILE;
            }
        }
        // Also returned when there is no active network or it is neither Wi-Fi nor mobile.
        return AppUtils.TYPE_UNKNOWN;
    }

    /**
     * method to round some distance to make it display better.
     * @param distance the distance to round
     * @param context the context used to pull the preferences
     * @return a string with the formated distances with the units "m", "km", "yd", "mi".
     */
    public static String formatDistanceRounded(int distance, Context context){
        settings = context.getSharedPreferences("my_setting", Context.MODE_PRIVATE);
        if(settings.getInt("unit", -1) == Constants.PREFERRED_UNIT_KM){
            //metric
            if(distance == -1){
                return "";
            }else if(distance < 1000){
                return String.valueOf(distance) + " m";
            }else if(distance >= 1000){
                // Integer division by 100 after rounding drops the decimals, e.g. 1500 m gives 15
                // then 1 km.
                return String.valueOf((Math.round((distance/1000.0 * 100) / 100))) + " km";
            }
        }else{
            //imperial
            if(distance == -1){
                return "";
            }else if(distance < 1609){
                // 100 m gives 10930/100, which is 109 yd.
                return String.valueOf((Math.round((distance * 1.093 * 100) / 100))) + " yd";
            }else if(distance >= 1609){
                // 2500 m gives 155/100, which is 1 mi.
                return String.valueOf((Math.round(distance /1609.0 * 100) / 100)) + " mi";
            }
        }
        return "" ;
    }
}
