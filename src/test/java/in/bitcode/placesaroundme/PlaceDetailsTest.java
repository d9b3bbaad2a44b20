/*
 * Drives the place details screen under Robolectric, opening one named place from the restaurants
 * category on the main screen in each test. Most checks tap a view and read back the intent the
 * screen started: dialling, text and image sharing through a chooser, the directions link and the
 * map screen. The photo test opens the strip's pager dialog and compares the shown bitmap with the
 * strip's downloads. It then decodes the shared file from the external cache directory and pinches
 * the photo with synthetic two-finger events. The last test follows a tap on the nearby strip into
 * a new details screen.
 */
package in.bitcode.placesaroundme;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlaceImage;
import in.bitcode.placesaroundme.model.PlacesData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsTest {
    /**
     * The directions link expected for Green Leaf Restaurant. The shared text and the navigate
     * intent must both carry it exactly, and its destination matches the latitude 18.524802
     * checked on the map intent.
     */
    private static final String LINK = "https://maps.google.com/maps?saddr=18.5204,73.8567&daddr=18.524802,73.863163";

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = TestSupport.launchAtCentre();
        list = TestSupport.openCategory(activity, TestSupport.RESTAURANTS);
    }

    /**
     * Clicks the view, lets the queued main-thread work run, then takes the next intent the
     * details activity started. A null result means the tap started nothing, which the no-phone
     * test relies on.
     */
    private static Intent tap(ActivityPlaceDetails details, View view) {
        view.performClick();
        TestSupport.idle();
        return shadowOf(details).getNextStartedActivity();
    }

    /**
     * Share actions arrive wrapped in a chooser; this asserts the wrapper and returns the intent
     * carried inside it.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The photo view on the page the pager shows. */
    private static ImageView shownPage(ViewPager pager) {
        // The pager lays its pages side by side and scrolls between them, so the page whose left
        // edge equals the scroll offset is the one on screen. For example, with 1000-pixel pages
        // and no margin, showing page 2 puts scrollX at 2000.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (ImageView) page.findViewById(R.id.img_photo_pager);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static Bitmap shown(ViewPager pager) {
        // Assumes the page holds a BitmapDrawable, so tests can compare the bitmap's identity and
        // its pixels.
        return ((BitmapDrawable) shownPage(pager).getDrawable()).getBitmap();
    }

    private static float scale(ImageView view) {
        // Reads the X scale factor of the image matrix; a pinch zoom is measured by how much this
        // grows.
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Two fingers on the photo move apart, their span growing from 200 to 300 pixels. */
    private static void pinchApart(View view) {
        // Both fingers stay on the view's vertical centre line around its midpoint; only their
        // vertical spread changes.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Every event of the gesture shares this down time.
        long down = SystemClock.uptimeMillis();
        // The first finger lands where pointer 0 sits in the two-finger events at half span 100,
        // so the gesture has no jump.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y - 100, 0));
        // The second finger lands with pointer index 1 encoded in the action, at a span of 2 × 100
        // = 200 pixels.
        view.dispatchTouchEvent(fingers(down, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 100));
        // Five moves, 20 ms apart, widen the half span by 10 each time: 110, 120, 130, 140, 150.
        // The span ends at 300 pixels, 1.5 times the start.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(fingers(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y, 100 + step * 10));
        }
        // Pointer 1 lifts at the final span, then the remaining finger lifts alone.
        view.dispatchTouchEvent(fingers(down, down + 120, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 150));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 140, MotionEvent.ACTION_UP, x, y - 150, 0));
    }

    /**
     * Builds one two-pointer event with both pointers on the same x: pointer 0 at y − half and
     * pointer 1 at y + half, so their span is 2 × half.
     */
    private static MotionEvent fingers(long down, long time, int action, float x, float y, float half) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            coords[i].y = i == 0 ? y - half : y + half;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments give zero meta and button state, precision 1 on both axes, and
        // zero for device, edge flags, source and flags.
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps the dialog's share and reads back the PNG that the share points at. */
    private static Bitmap sharedPng(ActivityPlaceDetails details, Dialog dialog) {
        Intent share = chosen(tap(details, dialog.findViewById(R.id.image_share)));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The stream URI's path must name a file directly inside the activity's external cache
        // directory.
        File file = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(details.getExternalCacheDir(), file.getParentFile());
        // Decoding proves the file holds an image the platform can read back, not only that a URI
        // was set.
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        assertNotNull("a readable PNG", png);
        return png;
    }

    @Test
    public void callShareNavigateMapAndUpGiveTheirIntents() {
        ActivityPlaceDetails details = TestSupport.openDetails(activity, list, "Green Leaf Restaurant");

        // The call button and the phone number text must both dial the same number.
        for (int id : new int[]{R.id.btnCall, R.id.txt_place_detail_phone_number}) {
            Intent dial = tap(details, details.findViewById(id));
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(Uri.parse("tel:+91 20 2553 2542"), dial.getData());
        }

        Intent share = chosen(tap(details, details.findViewById(R.id.btn_share_place_details)));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Only the start of the text is fixed: name, address, phone and link, separated by blank
        // lines. More may follow the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "Green Leaf Restaurant\n\n84 Lake Road\n\nPhone: +91 20 2553 2542\n\n" + LINK + "\n\n"));

        Intent navigate = tap(details, details.findViewById(R.id.floating_map_navigate_btn));
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertEquals(Uri.parse(LINK), navigate.getData());

        Intent map = tap(details, details.findViewById(R.id.floating_map_btn));
        // The map button opens the map screen and hands it the whole place, serialized under
        // place_object.
        assertEquals(ActivityPlaceDetailMap.class.getName(), map.getComponent().getClassName());
        Place place = (Place) map.getSerializableExtra("place_object");
        assertEquals("Green Leaf Restaurant", place.getName());
        assertEquals(18.524802, place.getLatitude(), 1e-9);

        // Up must be enabled in the action bar, and choosing it must finish the screen.
        assertTrue((details.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }

    @Test
    public void withoutAPhoneTheNumberShowsADashAndItsTapDialsNothing() {
        ActivityPlaceDetails details = TestSupport.openDetails(activity, list, "Spice Garden");

        TextView phone = (TextView) details.findViewById(R.id.txt_place_detail_phone_number);
        // With no phone number the field shows a dash, and tap returns null because no dial intent
        // is started.
        assertEquals("-", phone.getText().toString());
        assertNull(tap(details, phone));
    }

    @Test
    public void aLocalPhoneAloneOneTypeAndHoursWithoutOpenNowStillShowTheDetails() {
        ActivityPlaceDetails details = TestSupport.openDetails(activity, list, "Moonlight Diner");

        // A local-format number is shown as given. The hours line still fills, and with no
        // open-now value the status reads Closed now.
        assertEquals("020 2553 6823", ((TextView) details.findViewById(R.id.txt_place_detail_phone_number)).getText().toString());
        assertEquals("Open 24 hours", ((TextView) details.findViewById(R.id.txt_place_detail_open_hours)).getText().toString());
        assertEquals("Closed now", ((TextView) details.findViewById(R.id.txt_place_detail_place_open)).getText().toString());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.recycler_place_photos)).getAdapter().getItemCount());
    }

    @Test
    public void aTappedPhotoOpensThePagerThereAndSharesThePhotoShownAsPng() {
        ActivityPlaceDetails details = TestSupport.openDetails(activity, list, "Green Leaf Restaurant");
        RecyclerView strip = (RecyclerView) details.findViewById(R.id.recycler_place_photos);
        ArrayList<PlaceImage> images = PlacesData.getInstance().getPlaceImages();
        // The strip downloads its photos into the shared PlaceImage list. The pager opens only
        // after all three bitmaps exist, so the identity checks below can hold.
        TestSupport.waitFor("the strip's photos", () -> images.size() == 3
                && images.get(0).getBitmap() != null && images.get(1).getBitmap() != null && images.get(2).getBitmap() != null);

        TestSupport.tapItem(strip, 1);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.viewpager_photos_places);
        TabLayout dots = (TabLayout) dialog.findViewById(R.id.tabDots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getTabCount());
        // The dots follow the pager, so the tapped index 1 is the selected tab.
        assertEquals(1, dots.getSelectedTabPosition());
        // This checks identity, not equality: the pager must show the very bitmap the strip
        // downloaded.
        assertSame("the pager shows the strip's download", images.get(1).getBitmap(), shown(pager));
        Bitmap png = sharedPng(details, dialog);
        // At width 600 the centre pixel is (300, 300), and the shared file must match the shown
        // photo there.
        assertEquals("the tapped photo's requested size", 600, png.getWidth());
        assertEquals(shown(pager).getPixel(300, 300), png.getPixel(300, 300));

        // Switching without animation moves the scroll offset to the new page at once, which
        // shownPage needs.
        pager.setCurrentItem(2, false);
        TestSupport.idle();
        assertEquals(2, dots.getSelectedTabPosition());
        assertSame(images.get(2).getBitmap(), shown(pager));
        png = sharedPng(details, dialog);
        assertEquals("the third photo's requested size", 400, png.getWidth());
        assertEquals(400, png.getHeight());
        assertEquals(shown(pager).getPixel(200, 200), png.getPixel(200, 200));
        // The shared image now differs from the second photo, so sharing follows the page in view,
        // not the one tapped.
        assertTrue(images.get(1).getBitmap().getPixel(0, 0) != png.getPixel(200, 200));
        ImageView page = shownPage(pager);
        float before = scale(page);
        pinchApart(page);
        // The fingers spread 1.5 times; a scale growth above 1.2 times counts as a zoom.
        assertTrue("a pinch zooms the photo", scale(page) > before * 1.2f);

        dialog.findViewById(R.id.txt_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTapOnTheNearbyStripClosesThisScreenAndOpensThatPlace() {
        ActivityPlaceDetails details = TestSupport.openDetails(activity, list, "Green Leaf Restaurant");
        RecyclerView nearby = (RecyclerView) details.findViewById(R.id.recycler_popular_places);
        ArrayList<Place> places = PlacesData.getInstance().getPlaces();
        // The nearby strip lists every place of the current results, in the same order as the
        // shared list.
        assertEquals(places.size(), nearby.getAdapter().getItemCount());
        View first = nearby.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(places.get(0).getName(), ((TextView) first.findViewById(R.id.txt_popular_place_name)).getText().toString());

        TestSupport.tapItem(nearby, 2);

        // Tapping the third entry finishes this screen rather than stacking a second details
        // screen on top of it.
        assertTrue(details.isFinishing());
        ActivityPlaceDetails next = TestSupport.startNext(details, ActivityPlaceDetails.class);
        View progress = next.findViewById(R.id.rel_layout_progress_bar);
        // The new screen loads its place first; the progress overlay hiding marks its details as
        // filled.
        TestSupport.waitFor("the nearby place's details", () -> progress.getVisibility() != View.VISIBLE);
        assertEquals(places.get(2).getName(), next.getSupportActionBar().getTitle().toString());
        assertEquals(places.get(2).getAddress(), ((TextView) next.findViewById(R.id.txt_place_detail_place_address)).getText().toString());
    }
}
