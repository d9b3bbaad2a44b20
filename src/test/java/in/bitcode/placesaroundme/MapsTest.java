/*
 * Robolectric tests for the two maps, each starting from the activity TestSupport launches at a
 * fixed centre. The first opens the restaurants list and its map fragment. It checks one marker
 * per place, the camera on the centre, the map-type panel, and opening a place from a marker. The
 * second follows a place from the list into its details and on to ActivityPlaceDetailMap. It
 * checks the single marker and the camera target, and that up finishes the screen. Marker views
 * are read from the map fragment's view, one child per marker.
 */
package in.bitcode.placesaroundme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import in.bitcode.placesaroundme.fragments.FragmentPlacesList;
import in.bitcode.placesaroundme.fragments.PlacesMapFragment;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = TestSupport.launchAtCentre();
    }

    private static SupportMapFragment mapOf(android.support.v4.app.FragmentManager manager) {
        // Both maps use this fragment id; the list's map sits in its fragment's child manager,
        // while the detail map sits in the activity's own manager.
        return (SupportMapFragment) manager.findFragmentById(R.id.mapFragmentDemo);
    }

    /**
     * Robolectric draws no frames by itself, and the panel slides only as it is drawn
     * (computeScroll), so the screen is drawn frame by frame for 750 ms, more than the longest
     * slide (600 ms).
     */
    private void frames() {
        View screen = activity.getWindow().getDecorView();
        // A canvas the size of the screen is needed only so that draw runs; the bitmap is never
        // read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 15; i++) {
            screen.draw(canvas);
            TestSupport.idle();
        }
    }

    private void chooseMapTypeItem() {
        // Item id 1 is the map-type option and toggles the sliding panel, so frames lets the slide
        // finish before the panel state is read.
        shadowOf(activity).clickMenuItem(1);
        frames();
    }

    @Test
    public void theListsMapHoldsAMarkerPerPlaceSwitchesTypeAndOpensAPlace() {
        TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
        // Read after the list has loaded, giving the order the markers are expected in.
        ArrayList<Place> places = PlacesData.getInstance().getPlaces();

        shadowOf(activity).clickMenuItem(R.id.menu_map);
        TestSupport.idle();

        PlacesMapFragment fragment = (PlacesMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The loop below indexes markers and child views by places.size(), so all three are
        // expected to hold the same 20 entries.
        assertEquals(20, fragment.markers.size());
        SupportMapFragment mapFragment = mapOf(fragment.getChildFragmentManager());
        ViewGroup shown = (ViewGroup) mapFragment.getView();
        assertEquals(20, shown.getChildCount());
        for (int i = 0; i < places.size(); i++) {
            Marker marker = fragment.markers.get(i);
            assertEquals(places.get(i).getName(), marker.getTitle());
            assertEquals(places.get(i).getAddress(), marker.getSnippet());
            assertEquals(places.get(i).getLatitude(), marker.getPosition().latitude, 1e-9);
            assertEquals(places.get(i).getLongitude(), marker.getPosition().longitude, 1e-9);
            assertEquals(places.get(i).getName(), ((TextView) shown.getChildAt(i)).getText().toString());
        }
        GoogleMap map = mapFragment.getMap();
        CameraPosition camera = map.getCameraPosition();
        assertEquals(TestSupport.CENTRE_LAT, camera.target.latitude, 1e-9);
        assertEquals(TestSupport.CENTRE_LNG, camera.target.longitude, 1e-9);
        // The list's map opens at zoom 14 on the launch centre, while the detail map uses its own
        // place and zoom.
        assertEquals(14f, camera.zoom, 0f);
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        int[] buttons = {R.id.lin_map_satellite, R.id.lin_map_terrain, R.id.lin_map_normal};
        int[] types = {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN, GoogleMap.MAP_TYPE_NORMAL};
        for (int i = 0; i < buttons.length; i++) {
            // Each round opens the panel, picks satellite, then terrain, then normal, and checks
            // that the type took and the panel closed.
            chooseMapTypeItem();
            assertTrue("the item opens the panel", panel.isPanelExpanded());
            activity.findViewById(buttons[i]).performClick();
            frames();
            assertEquals(types[i], map.getMapType());
            assertFalse("choosing a type closes the panel", panel.isPanelExpanded());
        }
        chooseMapTypeItem();
        // The first tap opens the panel and the second closes it.
        chooseMapTypeItem();
        assertFalse("a second tap on the item closes the panel", panel.isPanelExpanded());

        // Any index works here; the marker view at 7 is checked against the place at the same
        // index.
        int position = 7;
        shown.getChildAt(position).performClick();
        ActivityPlaceDetails details = TestSupport.startNext(activity, ActivityPlaceDetails.class);
        assertEquals(places.get(position).getName(), details.getSupportActionBar().getTitle().toString());

        // Up from the list's map pops the back stack to the list.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestSupport.idle();
        assertTrue("up goes back to the list",
                activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentPlacesList);
    }

    @Test
    public void theDetailsMapButtonShowsThatPlaceOnItsOwnMap() {
        RecyclerView recycler = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
        // Taken before the tap so it can be compared with what the detail map shows.
        Place place = PlacesData.getInstance().getPlaces().get(4);
        TestSupport.tapItem(recycler, 4);
        ActivityPlaceDetails details = TestSupport.startNext(activity, ActivityPlaceDetails.class);
        View progress = details.findViewById(R.id.rel_layout_progress_bar);
        // The progress layout stays visible until the details load, and waiting keeps the map
        // button click from landing before then.
        TestSupport.waitFor("the details", () -> progress.getVisibility() != View.VISIBLE);

        details.findViewById(R.id.floating_map_btn).performClick();
        ActivityPlaceDetailMap placeMap = TestSupport.startNext(details, ActivityPlaceDetailMap.class);

        assertEquals(place.getName(), placeMap.getSupportActionBar().getTitle().toString());
        SupportMapFragment mapFragment = mapOf(placeMap.getSupportFragmentManager());
        ViewGroup shown = (ViewGroup) mapFragment.getView();
        assertEquals(1, shown.getChildCount());
        // Each marker view carries its Marker as its tag.
        Marker marker = (Marker) shown.getChildAt(0).getTag();
        assertEquals(place.getName(), marker.getTitle());
        assertEquals(place.getAddress(), marker.getSnippet());
        CameraPosition camera = mapFragment.getMap().getCameraPosition();
        // Camera and marker must both sit on the place, which shows the camera targets the
        // marker's position.
        assertEquals(place.getLatitude(), camera.target.latitude, 1e-9);
        assertEquals(place.getLongitude(), camera.target.longitude, 1e-9);
        assertEquals(place.getLatitude(), marker.getPosition().latitude, 1e-9);
        assertEquals(place.getLongitude(), marker.getPosition().longitude, 1e-9);

        shadowOf(placeMap).clickMenuItem(android.R.id.home);
        // isFinishing confirms that up ended the activity through onBackPressed.
        assertTrue("up leaves the map", placeMap.isFinishing());
    }
}
