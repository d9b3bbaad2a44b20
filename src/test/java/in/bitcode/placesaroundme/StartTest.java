/*
 * Robolectric tests of the first screen, each starting from TestSupport.freshApp and a new
 * MainActivity; a fix is reported only where a test calls deviceAtCentre. They check the title and
 * the 30-tile category grid, that without a fix a tile only toasts and opens the location
 * settings, and that with a fix a tile opens its places list and back returns to the grid without
 * replaying the grid animation.
 */
package in.bitcode.placesaroundme;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.bitcode.placesaroundme.fragments.FragmentPlacesList;
import in.bitcode.placesaroundme.fragments.PlacesCategoryFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.freshApp();
    }

    private static GridView grid(MainActivity activity) {
        return (GridView) activity.findViewById(R.id.gridViewPlacesCategory);
    }

    private static void tapTile(MainActivity activity, int position) {
        GridView grid = grid(activity);
        // Clicks the laid-out child at that position, so the tile must be on screen; the id
        // argument is 0.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        TestSupport.idle();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void startsOnTheCategoryGridUnderItsTitle() {
        MainActivity activity = TestSupport.launch();

        assertEquals("Places Around Me", activity.getSupportActionBar().getTitle().toString());
        assertTrue(shown(activity) instanceof PlacesCategoryFragment);
        GridView grid = grid(activity);
        assertEquals(30, grid.getAdapter().getCount());
        // A null convertView makes the adapter build a new tile, so tile 13 is checked whether or
        // not it is on screen.
        android.view.View tile = grid.getAdapter().getView(13, null, grid);
        assertEquals("Pizza Shops", ((TextView) tile.findViewById(R.id.categoryNameGrid)).getText().toString());
        // getCreatedFromResId proves the icon came from the pizza drawable, not just that some
        // image is set.
        assertEquals(R.drawable.pizza, shadowOf(((ImageView) tile.findViewById(R.id.categoryIconGrid)).getDrawable()).getCreatedFromResId());
        assertEquals("the grid animates on the first start", 1, shadowOf(grid).getAnimations().size());
    }

    @Test
    public void withoutALocationATileAsksForTheLocationSettings() {
        MainActivity activity = TestSupport.launch();

        tapTile(activity, 0);

        assertEquals(activity.getString(R.string.location_alert), ShadowToast.getTextOfLatestToast());
        // The app sends the user to the system location settings and stays on the grid rather than
        // opening a list.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
        assertTrue(shown(activity) instanceof PlacesCategoryFragment);
    }

    @Test
    public void onceTheDeviceHasAFixATileOpensItsPlacesAndBackReturns() {
        MainActivity activity = TestSupport.launch();
        TestSupport.deviceAtCentre();

        // Tile 3 is the Restaurants category, the same index TestSupport.RESTAURANTS uses.
        tapTile(activity, 3);

        assertTrue(shown(activity) instanceof FragmentPlacesList);
        assertEquals("Restaurants", activity.getSupportActionBar().getTitle().toString());
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof PlacesCategoryFragment);
        assertEquals("Places Around Me", activity.getSupportActionBar().getTitle().toString());
        // The grid comes back from the back stack without running its first-start animation again.
        assertTrue("the grid animates only the first time", shadowOf(grid(activity)).getAnimations().isEmpty());
    }
}
