/*
 * Robolectric tests for favourites, each starting from the restaurants list that TestSupport opens
 * at a fixed location. One test adds a place with the details screen's heart, reopens the place to
 * see the saved state, and removes it after the confirmation dialog. The other saves two places
 * and checks each favourites row. It then works through tapping to open, long-press selection, up
 * to clear a selection, batch delete, and up to leave. Helpers compare drawables by the resource
 * id Robolectric records for them.
 */
package in.bitcode.placesaroundme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.bitcode.placesaroundme.fragments.FavouritePlacesFragment;
import in.bitcode.placesaroundme.fragments.PlacesCategoryFragment;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = TestSupport.launchAtCentre();
        list = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
    }

    /** Lets the heart's spin and bounce run to their end. */
    private static void settle() {
        // Advances only the main looper's fake clock, so animation steps posted there run without
        // any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int heart(ActivityPlaceDetails details) {
        // Drawables compare by identity, so the heart is checked through the resource id it was
        // created from.
        return shadowOf(((ImageView) details.findViewById(R.id.img_favourite_place)).getDrawable()).getCreatedFromResId();
    }

    private static void tapHeart(ActivityPlaceDetails details) {
        details.findViewById(R.id.btn_favourite_place).performClick();
        settle();
    }

    /** Back to the home grid, then the home menu's favourite_places. */
    private ListView openFavourites() {
        activity.onBackPressed();
        TestSupport.idle();
        shadowOf(activity).clickMenuItem(R.id.favourite_places);
        TestSupport.idle();
        // Makes sure the menu click really swapped the fragment before the ListView is looked up.
        assertTrue(shown() instanceof FavouritePlacesFragment);
        return (ListView) activity.findViewById(R.id.listFavPlaces);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(ListView favourites, int position) {
        View row = favourites.getChildAt(position);
        // The row's first child carries the background that marks selection: backroundcurvedred
        // when selected, bacgroundwhiterounded otherwise.
        return shadowOf(((ViewGroup) row).getChildAt(0).getBackground()).getCreatedFromResId();
    }

    private static void longPress(ListView favourites, int position) {
        favourites.getChildAt(position).performLongClick();
        TestSupport.idle();
    }

    private static void tap(ListView favourites, int position) {
        // Goes through performItemClick so that the list's own item listener runs, just as for a
        // real tap.
        favourites.performItemClick(favourites.getChildAt(position), position, 0);
        TestSupport.idle();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checking both texts proves that the removal dialog in particular is showing before it is
        // accepted.
        assertEquals("Remove favourite", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure you want to remove this place from your favourites?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void theHeartAddsAPlaceAndAfterConfirmingRemovesIt() {
        ActivityPlaceDetails details = TestSupport.openDetails(activity, list, "Green Leaf Restaurant");
        // The plain heart means the place is not saved yet.
        assertEquals(R.drawable.favourite, heart(details));

        tapHeart(details);

        assertEquals("Place added to favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favourite_red, heart(details));
        details.finish();

        ActivityPlaceDetails again = TestSupport.openDetails(activity, list, "Green Leaf Restaurant");
        // A fresh details screen must read the saved state back, not just keep the earlier tap in
        // memory.
        assertEquals("it opens as a favourite", R.drawable.ic_favourite_red, heart(again));
        tapHeart(again);
        // Removing asks for confirmation, while adding does not.
        confirm();
        // A second settle lets the heart animate back once the dialog has closed.
        settle();
        assertEquals(R.drawable.favourite, heart(again));
        again.finish();

        ListView favourites = openFavourites();
        // With no rows left, the empty-state text has to appear.
        assertEquals(0, favourites.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_favourites).getVisibility());
    }

    @Test
    public void theListShowsTheSavedPlacesAndDeletesTheSelectedOnes() {
        Place[] saved = new Place[2];
        String[] names = {"Green Leaf Restaurant", "Riverside Dining"};
        for (int i = 0; i < 2; i++) {
            ActivityPlaceDetails details = TestSupport.openDetails(activity, list, names[i]);
            tapHeart(details);
            // Keeps the exact Place handed to the details screen, so the favourites rows can be
            // compared with what was saved.
            saved[i] = (Place) details.getIntent().getSerializableExtra("place_object");
            details.finish();
        }

        ListView favourites = openFavourites();

        assertEquals("Favourite Places", activity.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_no_favourites).getVisibility());
        assertEquals(2, favourites.getAdapter().getCount());
        // Rows are expected in the order the places were saved.
        for (int i = 0; i < 2; i++) {
            View row = favourites.getChildAt(i);
            assertEquals(names[i], text(row, R.id.txtPlaceName));
            assertEquals(saved[i].getAddress(), text(row, R.id.txtPlaceAddress));
            // The same formatter the app uses builds the expected text, so the check does not
            // depend on its wording.
            assertEquals(AppUtils.formatDistance(saved[i].getDistance(), activity), text(row, R.id.txtPlaceDistance));
            assertEquals((float) saved[i].getRating(), ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01f);
        }
        // With no selection, a tap opens the details for that row.
        tap(favourites, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityPlaceDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("Riverside Dining", ((Place) open.getSerializableExtra("place_object")).getName());

        // A long press starts a selection at row 0. Later taps toggle rows, so row 1 goes on and
        // then off, and no activity starts while selecting.
        longPress(favourites, 0);
        assertEquals(R.drawable.backroundcurvedred, background(favourites, 0));
        tap(favourites, 1);
        assertEquals(R.drawable.backroundcurvedred, background(favourites, 1));
        tap(favourites, 1);
        assertEquals(R.drawable.bacgroundwhiterounded, background(favourites, 1));
        assertNull("taps in a selection open nothing", shadowOf(activity).getNextStartedActivity());
        // Up with a selection only clears it.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestSupport.idle();
        assertTrue("up clears the selection and stays", shown() instanceof FavouritePlacesFragment);
        assertEquals(R.drawable.bacgroundwhiterounded, background(favourites, 0));

        // Selects both rows, row 1 by long press and row 0 by tap, and deletes them together
        // through the menu after a single confirmation.
        longPress(favourites, 1);
        tap(favourites, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        confirm();

        assertEquals(0, favourites.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_favourites).getVisibility());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestSupport.idle();
        assertTrue("up without a selection goes back", shown() instanceof PlacesCategoryFragment);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // This is checked after leaving for the grid, so every compass listener the rows
        // registered must be gone by then.
        assertTrue("the rows stop listening to the compass", shadowOf(sensors).getListeners().isEmpty());
    }
}
