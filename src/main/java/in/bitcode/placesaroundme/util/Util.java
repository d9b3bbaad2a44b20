/*
 * Static helpers that format metre distances in the unit saved under "unit" in the "my_setting"
 * preferences, apply a theme by restarting an activity, and classify the active network.
 * changeToTheme keeps the chosen theme only in a static field, which onActivityCreateSetTheme
 * reads when the activity is created again.
 */
package in.bitcode.placesaroundme.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.constant.Constants;

public class Util {

	// For connectivity
	public static int TYPE_WIFI = 1;
	public static int TYPE_MOBILE = 2;
	public static int TYPE_NOT_CONNECTED = 0;

	private static SharedPreferences sharedPreferences;
	private static int sTheme;
	public final static int THEME_DEFAULT = 0;
	public final static int THEME_YELLOW = 1;
	public final static int THEME_PINK = 2;
	public final static int THEME_RED = 3;

	/**
	 * Reads "unit" on each call; any value other than PREFERRED_UNIT_KM, including the -1 returned
	 * when it is unset, gives yards or miles. A distance of -1 returns a single space.
	 */
	public static String getDistanceInStringFormat(int distanceInMeters,
			Context context) {
		sharedPreferences = context.getSharedPreferences("my_setting",
				Context.MODE_PRIVATE);
		if (sharedPreferences.getInt("unit", -1) == Constants.PREFERRED_UNIT_KM) {
			if (distanceInMeters == -1) {
				return " ";
			} else if (distanceInMeters < 1000) {
				return distanceInMeters + " m";
			} else if (distanceInMeters >= 1000) {
				// Rounds to two decimals: 1234 m gives 1.234 km, 123.4 rounds to 123, and the
				// result prints as "1.23 km".
				double km = distanceInMeters / 1000.0;
				return (double) Math.round(km * 100) / 100 + " km";
			}
		} else {
			if (distanceInMeters == -1) {
				return " ";
			} else if (distanceInMeters < 1609) {
				// Below 1609 m the metres are scaled to yards, so 1000 m prints as "1093.0 yd".
				double yd = distanceInMeters * 1.093;
				return (double) Math.round(yd * 100) / 100 + " yd";
			} else if (distanceInMeters >= 1609) {
				double mi = distanceInMeters / 1609.0;
				return (double) Math.round(mi * 100) / 100 + " mi";
			}
		}

		return "";
	}

	/**
	 * Chooses units the same way as getDistanceInStringFormat, but returns an empty string for -1
	 * and prints whole numbers without decimals.
	 */
	public static String getPlaceDistance(int distanceInMeters, Context context) {
		sharedPreferences = context.getSharedPreferences("my_setting",
				Context.MODE_PRIVATE);
		if (sharedPreferences.getInt("unit", -1) == Constants.PREFERRED_UNIT_KM) {
			if (distanceInMeters == -1) {
				return "";
			} else if (distanceInMeters < 1000) {
				return distanceInMeters + " m";
			} else if (distanceInMeters >= 1000) {
				double km = distanceInMeters / 1000.0;
				// Multiplying and then dividing by 100 cancels out, so this rounds to a whole
				// kilometre: 2600 m gives 2.6 and prints "3 km".
				return Math.round(km * 100 / 100) + " km";
			}
		} else {
			if (distanceInMeters == -1) {
				return "";
			} else if (distanceInMeters < 1609) {
				double yd = distanceInMeters * 1.093;
				return Math.round(yd * 100 / 100) + " yd";
			} else if (distanceInMeters >= 1609) {
				double mi = distanceInMeters / 1609.0;
				return Math.round(mi * 100 / 100) + " mi";
			}
		}
		return "";

	}

	public static void setDefaultSettings(Context context) {
		SharedPreferences mysettings = context.getSharedPreferences(
				"my_setting", Context.MODE_PRIVATE);
		Editor editor = mysettings.edit();
		editor.commit();
	}

	/**
	 * Stores the theme in a static field, then finishes the activity and starts the same activity
	 * class so the new instance applies the theme; the choice is not written to preferences.
	 */
	public static void changeToTheme(Activity activity, int theme) {
		sTheme = theme;
		activity.finish();

		activity.startActivity(new Intent(activity, activity.getClass()));
	}

	/** Set the theme of the Activity according to the selected theme. */
	public static void onActivityCreateSetTheme(Activity activity) {
		switch (sTheme) {
		case THEME_DEFAULT:
		default:
			activity.setTheme(R.style.AppTheme_NoActionBar);
			break;
		case THEME_YELLOW:
			activity.setTheme(R.style.AppTheme_Yellow);
			break;
		case THEME_PINK:
			activity.setTheme(R.style.AppTheme_Pink);
			break;
		case THEME_RED:
			activity.setTheme(R.style.AppTheme_Red);
			break;
		}
	}

	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A null active network, or any type other than Wi-Fi or mobile, returns
		// TYPE_NOT_CONNECTED.
		if (null != activeNetwork) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				return TYPE_WIFI;

			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				return TYPE_MOBILE;
		}
		return TYPE_NOT_CONNECTED;
	}

}
