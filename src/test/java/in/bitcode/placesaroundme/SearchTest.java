/*
 * Tests the search box in the main screen's action bar. A submitted keyword opens the places list
 * titled with it, past queries come back as suggestions, and clearing history in settings removes
 * them. The box, its edit text and its suggestion list are reached by child position inside
 * searchView. Results are read from the shared places data once the list's progress overlay hides.
 */
package in.bitcode.placesaroundme;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import in.bitcode.placesaroundme.fragments.FragmentPlacesList;
import in.bitcode.placesaroundme.fragments.PlacesCategoryFragment;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = TestSupport.launchAtCentre();
    }

    private ViewGroup box() {
        // The search view's first child holds the edit text at index 0 and the suggestions at
        // index 1.
        return (ViewGroup) activity.searchView.getChildAt(0);
    }

    private ViewGroup suggestions() {
        return (ViewGroup) box().getChildAt(1);
    }

    private void openSearch() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());
    }

    private void submit(String query) {
        EditText editText = (EditText) box().getChildAt(0);
        editText.setText(query);
        // Sends the keyboard's search action, which is how a user submits a query.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Waits for the list that a search opened and returns the names it shows. */
    private ArrayList<String> listed() {
        // A search must replace the content frame with the places list.
        assertTrue(shown() instanceof FragmentPlacesList);
        View progress = activity.findViewById(R.id.rel_layout_progress_bar);
        TestSupport.waitFor("the search results", () -> progress.getVisibility() != View.VISIBLE);
        ArrayList<String> names = new ArrayList<>();
        for (Place place : PlacesData.getInstance().getPlaces()) names.add(place.getName());
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_places_list);
        // The adapter adds one footer row after the places.
        assertEquals("the places and the footer", names.size() + 1, recycler.getAdapter().getItemCount());
        return names;
    }

    @Test
    public void aSubmittedKeywordListsTheNearbyPlacesThatMatchIt() {
        openSearch();
        submit("pizza");

        assertEquals("the box closes on submit", View.GONE, activity.searchView.getVisibility());
        assertEquals("pizza", activity.getSupportActionBar().getTitle().toString());
        ArrayList<String> names = listed();
        assertEquals(3, names.size());
        assertTrue(names.contains("Tony's Pizza"));
        assertTrue(names.contains("Napoli Pizza House"));
        assertTrue(names.contains("Stone Oven Pizza"));
    }

    @Test
    public void pastQueriesComeBackAsSuggestionsUntilSettingsClearsThem() {
        openSearch();
        assertEquals("a new user has no history", 0, suggestions().getChildCount());
        activity.onBackPressed();
        assertEquals("back closes the box", View.GONE, activity.searchView.getVisibility());
        // Closing the box leaves the category grid in place.
        assertTrue(shown() instanceof PlacesCategoryFragment);

        openSearch();
        submit("pizza");
        listed();
        // Lets the distance load started for the results end before leaving the list.
        TestSupport.finishDistanceLoad();
        activity.onBackPressed();
        TestSupport.idle();

        openSearch();
        assertEquals(1, suggestions().getChildCount());
        TextView suggestion = (TextView) suggestions().getChildAt(0);
        assertEquals("pizza", suggestion.getText().toString());
        // Clears the held places, so the three results below can only come from the suggestion's
        // new search.
        PlacesData.getInstance().setPlaces(null);
        suggestion.performClick();
        TestSupport.idle();
        assertEquals("a tapped suggestion is submitted", View.GONE, activity.searchView.getVisibility());
        assertEquals("pizza", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, listed().size());
        activity.onBackPressed();
        TestSupport.idle();

        shadowOf(activity).clickMenuItem(R.id.home_settings);
        TestSupport.idle();
        // The history row in settings asks for confirmation, and the positive button clears the
        // stored queries.
        activity.findViewById(R.id.linearHistory).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        activity.onBackPressed();
        TestSupport.idle();

        openSearch();
        // After clearing, the box opens with no suggestions.
        assertEquals(0, suggestions().getChildCount());
    }
}
