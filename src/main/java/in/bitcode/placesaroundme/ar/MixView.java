/*
 * Takes the markers and last location held by App and builds one hidden label per marker showing
 * its title and distance. The labels are layered over a SurfaceView that carries the camera
 * preview. The camera opens in onResume and is released in onPause, and the orientation listener
 * is registered and unregistered in the same pair. Each compass reading recomputes every marker's
 * bearing from the last location, then places or hides its label.
 */
package in.bitcode.placesaroundme.ar;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.valtano.lib.marker.Marker;

import in.bitcode.placesaroundme.App;
import in.bitcode.placesaroundme.util.AppUtils;

/**
 * Camera preview with a label for each marker; a label shows only while its place lies within
 * 30 degrees either side of the heading.
 */
public class MixView extends Activity implements SensorEventListener {

    /**
     * Half the width of the label layer spans this angle on each side, so the 60 degrees in view
     * map onto the full width.
     */
    private static final float HALF_FIELD_OF_VIEW = 30;

    Camera camera;

    private SensorManager sensorManager;
    private SurfaceView surfaceView;
    private FrameLayout labelLayer;

    private List<Marker> markers;
    private Location lastLocation;
    /**
     * Kept in the same order as markers, so index i in onSensorChanged pairs each label with its
     * marker.
     */
    private List<TextView> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // App must have markers and lastLocation set before this activity starts, because the
        // label loop and every distance and bearing use them.
        App app = (App) getApplication();
        markers = app.getMarkers();
        lastLocation = app.getLastLocation();

        FrameLayout root = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        labelLayer = new FrameLayout(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(labelLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        for (Marker marker : markers) {
            TextView label = new TextView(this);
            label.setText(marker.getTitle() + "\n" + AppUtils.formatDistance(distanceTo(marker), this));
            label.setTextColor(Color.WHITE);
            // Alpha 0x88 over black gives a half-transparent backing, so the white text stays
            // readable over the preview.
            label.setBackgroundColor(0x88000000);
            label.setPadding(8, 8, 8, 8);
            // The label stays hidden until a sensor reading finds its place in view.
            label.setVisibility(View.INVISIBLE);
            labelLayer.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            labels.add(label);
        }

        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws a RuntimeException when the camera is busy or absent; camera then
            // stays null, so onPause skips the release.
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Registration here is paired with the unregister in onPause, so readings stop while the
        // activity is hidden.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the azimuth in degrees from north.
        float heading = event.values[0];
        int width = labelLayer.getWidth();

        for (int i = 0; i < markers.size(); i++) {
            TextView label = labels.get(i);

            // bearingTo returns -180..180; make it 0..360.
            float bearing = lastLocation.bearingTo(toLocation(markers.get(i)));
            if (bearing < 0) {
                bearing += 360;
            }

            // Difference between where the place lies and where the device points, -180..180.
            float delta = bearing - heading;
            // For example, a bearing of 10 and a heading of 350 give a delta of -340, which is
            // raised to 20, meaning the place lies 20 degrees to the right.
            while (delta > 180) {
                delta -= 360;
            }
            while (delta < -180) {
                delta += 360;
            }

            if (Math.abs(delta) <= HALF_FIELD_OF_VIEW) {
                label.setVisibility(View.VISIBLE);
                // Maps a delta of -30..30 onto x positions 0..width, then centres the label on
                // that point. With a width of 1000 and a delta of 15: 500 + 0.5 * 500 = 750, minus
                // half the label's width.
                label.setTranslationX(width / 2f + delta / HALF_FIELD_OF_VIEW * width / 2f - label.getWidth() / 2f);
            } else {
                label.setVisibility(View.INVISIBLE);
            }
        }
    }

    private int distanceTo(Marker marker) {
        // Straight-line distance in metres from the last location, truncated to a whole number.
        return (int) lastLocation.distanceTo(toLocation(marker));
    }

    private Location toLocation(Marker marker) {
        // Only latitude and longitude are set, and they are all that bearingTo and distanceTo use
        // here.
        Location location = new Location("");
        location.setLatitude(marker.getLatitude());
        location.setLongitude(marker.getLongitude());
        return location;
    }
}
