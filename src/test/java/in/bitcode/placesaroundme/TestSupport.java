package in.bitcode.placesaroundme;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;
import in.bitcode.placesaroundme.services.ServiceLoadDistance;
import in.bitcode.placesaroundme.util.Model;
import in.bitcode.placesaroundme.util.UserLocation;
import in.bitcode.placesaroundme.volleyclassess.VolleySinglton;
import places.PlacesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the Places stand-in, the device's fix, waiting and tapping. */
public final class TestSupport {
    public static final double CENTRE_LAT = 18.5204;
    public static final double CENTRE_LNG = 73.8567;
    public static final int RESTAURANTS = 3;

    private static ServiceController<ServiceLoadDistance> distanceService;

    private TestSupport() {
    }

    /**
     * Starts the stand-in, lets the app use the location (as a user does at its prompt) and clears
     * what the app keeps in statics between launches.
     */
    public static void freshApp() {
        PlacesServer.ensureStarted();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        UserLocation.setLocation(1000, 1000);
        Model.getInstance().setIsDistanceLoading(false);
        PlacesData.getInstance().setPlaces(null);
        Application app = RuntimeEnvironment.getApplication();
        // A new process gets a new request queue: an old one may still hold a request whose answer
        // went to the previous test's main looper, and would hold back the same request forever.
        VolleySinglton.getInstance(app).getRequestQue().stop();
        ReflectionHelpers.setStaticField(VolleySinglton.class, "instance", null);
        distanceService = Robolectric.buildService(ServiceLoadDistance.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceLoadDistance.class), distanceService.get().onBind(null));
    }

    /** The device delivers the start request that the places list sent to the distance service. */
    public static void runDistanceService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = app.getNextStartedService();
        assertEquals(ServiceLoadDistance.class.getName(), started.getComponent().getClassName());
        // Robolectric records the load's one intent for bindService and again for startService.
        while (app.peekNextStartedService() == started) {
            app.getNextStartedService();
        }
        distanceService.get().onStartCommand(started, 0, 1);
    }

    /** The distance service finishes the load that a places list started, so the next list loads. */
    public static void finishDistanceLoad() {
        runDistanceService();
        waitFor("the driving distances", () -> !Model.getInstance().isDistanceLoading());
    }

    /** The device reports a fix at the stand-in data's centre. */
    public static void deviceAtCentre() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix(CENTRE_LAT, CENTRE_LNG));
        idle();
    }

    public static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A new app on a device that has a fix at the stand-in data's centre. */
    public static MainActivity launchAtCentre() {
        freshApp();
        MainActivity activity = launch();
        deviceAtCentre();
        return activity;
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Taps a category tile on the home grid and waits for its first page of places. */
    public static RecyclerView openCategory(MainActivity activity, int tile) {
        GridView grid = (GridView) activity.findViewById(R.id.gridViewPlacesCategory);
        grid.performItemClick(grid.getChildAt(tile), tile, 0);
        idle();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_places_list);
        View progress = activity.findViewById(R.id.rel_layout_progress_bar);
        waitFor("the places list", () -> progress.getVisibility() != View.VISIBLE);
        return recycler;
    }

    /** Android starts the activity that the app last asked for, from its intent. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return next;
    }

    /** Taps the named place in the list and waits until its details screen has loaded. */
    public static ActivityPlaceDetails openDetails(MainActivity activity, RecyclerView recycler, String name) {
        int position = -1;
        ArrayList<Place> places = PlacesData.getInstance().getPlaces();
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).getName().equals(name)) position = i;
        }
        tapItem(recycler, position);
        ActivityPlaceDetails details = startNext(activity, ActivityPlaceDetails.class);
        View progress = details.findViewById(R.id.rel_layout_progress_bar);
        waitFor("the details of " + name, () -> progress.getVisibility() != View.VISIBLE);
        return details;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds, as network answers arrive. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A finger's tap on the row at the adapter position, as the list's touch listener sees it. */
    public static void tapItem(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        idle();
        waitFor("row " + position, () -> recycler.findViewHolderForAdapterPosition(position) != null);
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
