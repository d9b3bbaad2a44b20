/*
 * Follows Green Leaf Restaurant from the category list through the camera markers, its details
 * screen and the favourites list, then back into details from the favourites row. The same field
 * values must show at every step. Only the distance format differs: the details screen rounds it
 * and appends "away", while the favourites row shows it unrounded.
 */
package in.bitcode.placesaroundme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import in.bitcode.placesaroundme.ar.PlaceMarker;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;
import in.bitcode.placesaroundme.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One place keeps its own values from the list, through its details, into the favourites and back. */
@RunWith(RobolectricTestRunner.class)
public class PlaceJourneyTest {

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the progress overlay is no longer visible, the sign that loading is done, and
     * returns the screen for chaining.
     */
    private static ActivityPlaceDetails loaded(ActivityPlaceDetails details) {
        View progress = details.findViewById(R.id.rel_layout_progress_bar);
        TestSupport.waitFor("the details", () -> progress.getVisibility() != View.VISIBLE);
        return details;
    }

    /**
     * Fixed values are compared directly, but the distance goes through the same helper the screen
     * uses, so this check holds under any unit setting.
     */
    private static void assertDetailsOf(Place place, ActivityPlaceDetails details) {
        View root = details.getWindow().getDecorView();
        assertEquals(place.getName(), text(root, R.id.txt_place_detail_place_name));
        assertEquals("84 Lake Road", text(root, R.id.txt_place_detail_place_address));
        assertEquals("+91 20 2553 2542", text(root, R.id.txt_place_detail_phone_number));
        assertEquals("3.1", text(root, R.id.txt_place_detail_number_rating));
        assertEquals(AppUtils.formatDistanceRounded(place.getDistance(), details) + " away", text(root, R.id.txt_place_detail_distance));
    }

    @Test
    public void aPlaceKeepsItsValuesFromTheListThroughItsDetailsIntoTheFavourites() {
        MainActivity activity = TestSupport.launchAtCentre();
        RecyclerView recycler = TestSupport.openCategory(activity, 3);
        ArrayList<Place> places = PlacesData.getInstance().getPlaces();
        int position = 0;
        while (!places.get(position).getName().equals("Green Leaf Restaurant")) position++;
        Place place = places.get(position);

        // The camera item fills the application's marker list, and the marker at the same index
        // carries the place's reference and address.
        shadowOf(activity).clickMenuItem(R.id.menu_camera);
        PlaceMarker marker = (PlaceMarker) ((App) activity.getApplication()).getMarkers().get(position);
        assertEquals("ref-p01", marker.getURL());
        assertEquals("84 Lake Road", marker.getVicinity());
        // Takes the intent the camera item started off the queue, leaving the details intent as
        // the next one to be read.
        shadowOf(activity).getNextStartedActivity();

        TestSupport.tapItem(recycler, position);
        ActivityPlaceDetails details = loaded(TestSupport.startNext(activity, ActivityPlaceDetails.class));
        assertDetailsOf(place, details);
        // Marks the place as a favourite before leaving its details.
        details.findViewById(R.id.btn_favourite_place).performClick();
        details.finish();

        // Back returns to the main screen so the favourites item can be chosen.
        activity.onBackPressed();
        shadowOf(activity).clickMenuItem(R.id.favourite_places);
        TestSupport.idle();
        ListView favourites = (ListView) activity.findViewById(R.id.listFavPlaces);
        assertEquals(1, favourites.getAdapter().getCount());
        View row = favourites.getAdapter().getView(0, null, favourites);
        assertEquals("Green Leaf Restaurant", text(row, R.id.txtPlaceName));
        assertEquals("84 Lake Road", text(row, R.id.txtPlaceAddress));
        // The favourites row uses the unrounded distance format, unlike the details screen.
        assertEquals(AppUtils.formatDistance(place.getDistance(), activity), text(row, R.id.txtPlaceDistance));
        assertEquals(3.1f, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01f);

        // Tapping the row must open details that show the same values again.
        favourites.performItemClick(row, 0, 0);
        assertDetailsOf(place, loaded(TestSupport.startNext(activity, ActivityPlaceDetails.class)));
    }
}
