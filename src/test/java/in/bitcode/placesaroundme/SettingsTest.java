/*
 * Robolectric tests of the settings screen, each starting from a freshly launched app whose device
 * already has a fix at the test data's centre, and reaching the settings through the home_settings
 * menu item. One test checks that choosing kilometres or miles writes a unit code into the
 * "my_setting" preferences and changes the unit suffixes on the Restaurants list. The other taps
 * each settings row in turn and checks the intent, dialog, snackbar or fragment it produces, then
 * walks back with the up arrow.
 */
package in.bitcode.placesaroundme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.TreeSet;

import in.bitcode.placesaroundme.fragments.PlacesCategoryFragment;
import in.bitcode.placesaroundme.fragments.PrivacyPolicyFragment;
import in.bitcode.placesaroundme.fragments.SettingsFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Rebuilt before every test by setUp, so no screen state carries over between tests.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Clears the app's statics, launches MainActivity and reports a fix, so category lists can
        // load without the location prompt.
        activity = TestSupport.launchAtCentre();
    }

    /**
     * The fragment in content_frame tells which screen navigation has reached, since settings,
     * terms and the grid all replace one another there.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void openSettings() {
        // The assertion guards the later findViewById calls, which would otherwise look up views
        // in the wrong layout.
        shadowOf(activity).clickMenuItem(R.id.home_settings);
        TestSupport.idle();
        assertTrue(shown() instanceof SettingsFragment);
    }

    private void up() {
        // android.R.id.home is the action bar's up arrow, which pops one screen off the back
        // stack.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestSupport.idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * -1 is returned only when the "unit" key is missing, so it tells an unsaved choice apart from
     * the stored codes 1 (kilometres) and 2 (miles).
     */
    private int storedUnit() {
        return activity.getSharedPreferences("my_setting", Context.MODE_PRIVATE).getInt("unit", -1);
    }

    /** Opens Restaurants and returns the units its 20 rows show, e.g. "yd mi". */
    private String unitsOfRestaurants() {
        RecyclerView recycler = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
        TreeSet<String> units = new TreeSet<>();
        // RecyclerView binds only rows near the screen, so each of the 20 positions is scrolled to
        // before its view holder is read.
        for (int i = 0; i < 20; i++) {
            recycler.scrollToPosition(i);
            TestSupport.idle();
            String distance = ((TextView) recycler.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.txtPlaceDistance)).getText().toString();
            // Takes the word after the last space, e.g. "413 m" gives lastIndexOf 3 and
            // substring(4) = "m"; the TreeSet drops repeats and sorts, which is why the result
            // reads "km m" rather than in row order.
            units.add(distance.substring(distance.lastIndexOf(' ') + 1));
        }
        // The list started a distance load; it must finish before the next openCategory in the
        // same test, or that list would not load.
        TestSupport.finishDistanceLoad();
        activity.onBackPressed();
        TestSupport.idle();
        return String.join(" ", units);
    }

    @Test
    public void theChosenUnitIsStoredAndTheListsFollowIt() {
        openSettings();
        RadioButton kilo = (RadioButton) activity.findViewById(R.id.radbtnKilo);
        RadioButton miles = (RadioButton) activity.findViewById(R.id.radbtnMiles);
        // Miles is already stored as 2 before any click, so storedUnit never reads -1 here.
        assertTrue("miles until one is chosen", miles.isChecked());
        assertEquals(2, storedUnit());

        kilo.performClick();
        assertEquals(1, storedUnit());
        up();
        // Both suffixes appear, so the rows mix kilometre and metre distances once kilometres is
        // chosen.
        assertEquals("km m", unitsOfRestaurants());

        openSettings();
        // Views are looked up again because reopening settings inflates a new layout; the earlier
        // RadioButton references belong to the old one.
        assertTrue("the choice is shown again", ((RadioButton) activity.findViewById(R.id.radbtnKilo)).isChecked());
        activity.findViewById(R.id.radbtnMiles).performClick();
        assertEquals(2, storedUnit());
        up();
        assertEquals("mi yd", unitsOfRestaurants());
    }

    @Test
    public void eachRowDoesItsJob() {
        openSettings();
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        assertTrue("the up arrow shows",
                (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.txt_settings_app_version)).getText().toString());

        tap(R.id.linearHelp);
        // The help row wraps an email intent in a chooser; the inner intent must be a SEND of type
        // message/rfc822 addressed only to the app's email string.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{activity.getString(R.string.email)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        tap(R.id.linearHistory);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.clear_search_history), shadowOf(ask).getTitle().toString());
        assertEquals(activity.getString(R.string.delete_search_history), shadowOf(ask).getMessage().toString());
        // Confirming the history dialog must dismiss it and then show the history_deleted
        // snackbar, found through the support library's snackbar_text id on the decor view.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(ask.isShowing());
        TextView snackbar = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.history_deleted), snackbar.getText().toString());

        // Running both dismiss buttons in turn also shows the rate dialog can be reopened after
        // each one.
        for (int button : new int[]{R.id.txt_rate_app_later, R.id.txt_rate_app_not_now}) {
            tap(R.id.linearRateApp);
            Dialog rate = ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            rate.findViewById(button).performClick();
            assertFalse(rate.isShowing());
            // getNextStartedActivity removes what it returns, so null here means neither button
            // started any activity.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
        }
        tap(R.id.linearRateApp);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.txt_rate_app_rate_now).performClick();
        assertFalse(rate.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=in.bitcode.placesaroundme", store.getDataString());

        // The terms row replaces settings with PrivacyPolicyFragment, whose WebView loads the
        // privacy page.
        tap(R.id.linearTerms);
        assertTrue(shown() instanceof PrivacyPolicyFragment);
        assertEquals("Terms and Conditions", activity.getSupportActionBar().getTitle().toString());
        WebView page = (WebView) activity.findViewById(R.id.webviewGooglePrivacy);
        assertEquals("https://www.google.com/policies/privacy/", shadowOf(page).getLastLoadedUrl());

        // Two ups follow the back stack in order: terms back to settings, then settings back to
        // the category grid.
        up();
        assertTrue(shown() instanceof SettingsFragment);
        up();
        assertTrue(shown() instanceof PlacesCategoryFragment);
    }
}
