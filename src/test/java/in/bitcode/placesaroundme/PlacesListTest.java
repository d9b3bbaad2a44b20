/*
 * Checks the category results list on the main screen. It covers the first page's rows, Load more
 * and the second page, the nearest-first order, and the change to driving distances. It also
 * covers the no-network snackbar, the empty-category message and opening a place's details. Every
 * test starts from a fresh launch at the same centre, and the exact names and counts asserted
 * depend on it.
 */
package in.bitcode.placesaroundme;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlacesListTest {
    /**
     * The category index passed for aquariums, a category with no nearby places.
     */
    private static final int AQUARIUMS = 16;

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = TestSupport.launchAtCentre();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Scrolls first so the row gets laid out and bound. Without a laid-out holder for that
     * position, the lookup would return null.
     */
    private static View row(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        TestSupport.idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aCategoryListsItsNearestPlacesAndLoadMoreAppendsTheNextPage() {
        RecyclerView recycler = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);

        // A full first page of 20 places is followed by one footer row holding Load more.
        assertEquals("20 places and the footer", 21, recycler.getAdapter().getItemCount());
        View first = row(recycler, 0);
        assertEquals("Golden Fork", text(first, R.id.txtPlaceName));
        // The status is trimmed so only its words are compared. The second row shows Not available
        // instead of an open state.
        assertEquals("(Open now)", text(first, R.id.txtPlaceStatus).trim());
        assertEquals("9 Fort Lane", text(first, R.id.txtPlaceAddress));
        // With no unit chosen distances are imperial, so a nearby place ends in yards.
        assertTrue(text(first, R.id.txtPlaceDistance).endsWith(" yd"));
        assertEquals(3.1f, ((RatingBar) first.findViewById(R.id.rating)).getRating(), 0.01f);
        assertEquals("(Not available)", text(row(recycler, 1), R.id.txtPlaceStatus).trim());
        assertEquals("Load more", text(row(recycler, 20), R.id.btnLoadMorefooter));

        // Tapping the footer fetches the next page: five more places, making 26 rows with the
        // footer.
        TestSupport.tapItem(recycler, 20);
        TestSupport.waitFor("the second page", () -> recycler.getAdapter().getItemCount() == 26);
        // Runs the distance service the first page started, then checks that the second page
        // queued no second service meanwhile.
        TestSupport.runDistanceService();
        assertNull("no second distance load while the first runs", shadowOf(activity.getApplication()).getNextStartedService());

        ArrayList<Place> places = PlacesData.getInstance().getPlaces();
        // The whole list, across both pages, must stay sorted nearest first.
        for (int i = 1; i < places.size(); i++) {
            assertTrue("nearest first", places.get(i - 1).getDistance() <= places.get(i).getDistance());
        }
        // The last page still has a footer row at position 25, but its button is hidden.
        assertEquals("the last page has no Load more", View.GONE, row(recycler, 25).findViewById(R.id.btnLoadMorefooter).getVisibility());
    }

    @Test
    public void withoutANetworkATappedRowSaysSoAndOpensNothing() {
        RecyclerView recycler = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        TestSupport.tapItem(recycler, 0);

        // The snackbar's text view is found by the design library's id on the window's decor view.
        TextView snackbar = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("No internet connection", snackbar.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCategoryWithoutPlacesSaysSo() {
        TestSupport.openCategory(activity, AQUARIUMS);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_place_results).getVisibility());
        assertEquals("Aquariums", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void theRowsTakeTheDrivingDistancesFromTheService() {
        RecyclerView recycler = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
        // The first place's distance before the service runs, used as the straight-line baseline.
        int straight = PlacesData.getInstance().getPlaces().get(0).getDistance();
        String shownBefore = text(row(recycler, 0), R.id.txtPlaceDistance);

        TestSupport.runDistanceService();
        // The row's text changes only once the service result reaches the list, so the test waits
        // on the text itself.
        TestSupport.waitFor("the driving distances", () -> !text(row(recycler, 0), R.id.txtPlaceDistance).equals(shownBefore));

        int driving = PlacesData.getInstance().getPlaces().get(0).getDistance();
        // The driving distance is expected at 1.3 times the straight one, within 2 metres. For
        // example, a straight 500 m gives 650 m.
        assertEquals(Math.round(straight * 1.3), driving, 2);
        // The loading flag must be cleared once the load ends.
        assertFalse(in.bitcode.placesaroundme.util.Model.getInstance().isDistanceLoading());

        TestSupport.tapItem(recycler, 20);
        TestSupport.waitFor("the second page", () -> recycler.getAdapter().getItemCount() == 26);
        // With the earlier load finished, the next page starts a new distance service.
        assertNotNull("a Load more after them starts a new load", shadowOf(activity.getApplication()).getNextStartedService());
    }

    @Test
    public void aTappedPlaceOpensItsDetails() {
        RecyclerView recycler = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
        int position = -1;
        ArrayList<Place> places = PlacesData.getInstance().getPlaces();
        for (int i = 0; i < places.size(); i++) {
            // Finds the row by name, because rows are ordered by distance rather than fixed.
            if (places.get(i).getName().equals("Green Leaf Restaurant")) position = i;
        }

        TestSupport.tapItem(recycler, position);
        ActivityPlaceDetails details = TestSupport.startNext(activity, ActivityPlaceDetails.class);
        View progress = details.findViewById(R.id.rel_layout_progress_bar);
        TestSupport.waitFor("the details", () -> progress.getVisibility() != View.VISIBLE);

        assertEquals("Green Leaf Restaurant", details.getSupportActionBar().getTitle().toString());
        assertEquals("Green Leaf Restaurant", ((TextView) details.findViewById(R.id.txt_place_detail_place_name)).getText().toString());
        assertEquals("84 Lake Road", ((TextView) details.findViewById(R.id.txt_place_detail_place_address)).getText().toString());
        assertEquals("+91 20 2553 2542", ((TextView) details.findViewById(R.id.txt_place_detail_phone_number)).getText().toString());
        assertEquals("10 AM – 8 PM", ((TextView) details.findViewById(R.id.txt_place_detail_open_hours)).getText().toString());
        assertEquals("Closed now", ((TextView) details.findViewById(R.id.txt_place_detail_place_open)).getText().toString());
        assertEquals("3.1", ((TextView) details.findViewById(R.id.txt_place_detail_number_rating)).getText().toString());
        // With no unit set, the details distance is in yards with the away suffix.
        assertTrue(((TextView) details.findViewById(R.id.txt_place_detail_distance)).getText().toString().endsWith(" yd away"));
        RecyclerView reviews = (RecyclerView) details.findViewById(R.id.list_Reviews);
        // One review and three photos are shown, and the no-photos message stays hidden while
        // photos exist.
        assertEquals(1, reviews.getAdapter().getItemCount());
        View review = reviews.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Vikram R", ((TextView) review.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Average experience, nothing special.", ((TextView) review.findViewById(R.id.txt_reviews)).getText().toString());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recycler_place_photos)).getAdapter().getItemCount());
        assertEquals(View.GONE, details.findViewById(R.id.txt_place_detail_no_photos).getVisibility());
    }
}
