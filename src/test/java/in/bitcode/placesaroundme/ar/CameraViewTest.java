/*
 * Robolectric test of the MixView camera screen: it registers an orientation sensor, opens
 * Restaurants from a fix at the data's centre, starts MixView from the menu_camera item and feeds
 * compass headings to it. Each heading is delivered to the view's sensor listeners, and the test
 * checks which place labels are visible, their text and how their horizontal position shifts as
 * the device turns.
 */
package in.bitcode.placesaroundme.ar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;

import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.TestSupport;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraViewTest {

    private SensorManager sensors;
    private Sensor orientation;

    @Before
    public void setUp() {
        TestSupport.freshApp();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added in setUp, before the activity starts, so it is already
        // there when MixView registers its listeners.
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
    }

    private void heading(float degrees) {
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees; pitch and roll are held at 0.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{degrees, 0f, 0f}).build());
    }

    private static TextView label(MixView view, String name) {
        // Assumes the content view's first child holds the labels as its second child, one label
        // per place in PlacesData order; the count check guards that mapping.
        ViewGroup root = (ViewGroup) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup labels = (ViewGroup) root.getChildAt(1);
        ArrayList<Place> places = PlacesData.getInstance().getPlaces();
        assertEquals("a label per place", places.size(), labels.getChildCount());
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).getName().equals(name)) return (TextView) labels.getChildAt(i);
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void theCameraItemShowsThePlacesAheadOverThePreviewAsTheDeviceTurns() {
        MainActivity activity = TestSupport.launch();
        TestSupport.deviceAtCentre();
        TestSupport.openCategory(activity, TestSupport.RESTAURANTS);

        shadowOf(activity).clickMenuItem(R.id.menu_camera);
        MixView view = TestSupport.startNext(activity, MixView.class);
        assertTrue("the preview runs", Shadows.shadowOf(view.camera).isPreviewing());
        // From the centre Coconut Grove lies due north (357.5 degrees, 413 m), Golden Fork
        // south (197.2 degrees, 221 m).
        TextView north = label(view, "Coconut Grove");
        TextView south = label(view, "Golden Fork");

        heading(0f);
        assertEquals(View.VISIBLE, north.getVisibility());
        // 451.41 yd × 0.9144 = 412.77 m, the 413 m stated above.
        assertEquals("Coconut Grove\n451.41 yd", north.getText().toString());
        // Golden Fork at 197.2° is about 163° from a heading of 0, so it is hidden.
        assertEquals("behind", View.INVISIBLE, south.getVisibility());
        float ahead = north.getTranslationX();

        // At heading 0 the bearing 357.5° is 2.5° to the left; at 350 it is 7.5° to the right, so
        // the label's translation grows.
        heading(350f);
        assertTrue("turning left moves the label right", north.getTranslationX() > ahead);

        // At 200 Golden Fork is 2.8° to the left and visible, and 241.55 yd × 0.9144 = 220.87 m,
        // the 221 m above; Coconut Grove is now 157.5° away and hidden.
        heading(200f);
        assertEquals(View.VISIBLE, south.getVisibility());
        assertEquals("Golden Fork\n241.55 yd", south.getText().toString());
        assertEquals(View.INVISIBLE, north.getVisibility());
    }
}
