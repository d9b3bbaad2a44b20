/*
 * Shows one place as a row and, while it is attached, follows the orientation sensor to work out
 * where the place lies relative to the user. The constructor inflates the row layout, keeps its
 * child views and registers the sensor listener. setPlace fills the row and stores the place that
 * onSensorChanged reads. Each sensor reading combines the compass azimuth, the magnetic
 * declination at the user's position and the bearing from the user's location to the place.
 * SelectablePlaceAdapter creates and recycles these views, so one listener is registered for each
 * view it creates.
 */
package in.bitcode.placesaroundme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.AppUtils;
import in.bitcode.placesaroundme.util.UserLocation;

public class PlaceView extends LinearLayout implements SensorEventListener {

    /**
     * Kept for AppUtils.formatDistance in setPlace.
     */
    private Context context;
    /**
     * Set only by setPlace, and read on every sensor reading for the destination coordinates.
     */
    private Place place;
    private SensorManager sensorManager;
    private WindowManager windowManager;

    private TextView nameView;
    private TextView addressView;
    private TextView distanceView;
    private RatingBar ratingBar;
    /**
     * Root of the inflated row layout; it, not this LinearLayout, receives the drawable from
     * setbackgroundColorRelay.
     */
    private RelativeLayout container;


    public PlaceView(Context context) {
        super(context);
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Registration happens once per constructed view and is undone when the view leaves the
        // window.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);

        // Inflated with no parent and then added as the only child of this LinearLayout; with a
        // null root, the layout parameters declared on the layout's own root are not applied.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.placeview, null);

        nameView = (TextView) container.findViewById(R.id.txtPlaceName);
        addressView = (TextView) container.findViewById(R.id.txtPlaceAddress);
        distanceView = (TextView) container.findViewById(R.id.txtPlaceDistance);
        ratingBar = (RatingBar) container.findViewById(R.id.rating);

        addView(container);
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the registration in the constructor; a view that is later attached again is
        // not registered again, so it gets no more readings.
        sensorManager.unregisterListener(this);
    }

    public Place getPlace() {
        return place;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        // The provider name is left empty and only the coordinates are used. Altitude is never
        // set, so it stays 0 and the declination below is taken at sea level.
        Location loc1 = new Location("");
        double latit = UserLocation.getLatitude();
        double longit = UserLocation.getLongitude();
        loc1.setLatitude(latit);
        loc1.setLongitude(longit);


        Location dest = new Location("");
        dest.setLatitude(place.getLatitude());
        dest.setLongitude(place.getLongitude());

        // Without a known user location, the reading is only logged.
        if (!UserLocation.hasLocation()) {
            Log.d("test", "NullReturn");
        } else {

            // For the orientation sensor, values[0] is the azimuth in degrees, from 0 to 360,
            // measured from magnetic north.
            float degree = event.values[0];


            // Declination depends on position and time, so it is rebuilt on each reading from the
            // user's current coordinates and the system clock in milliseconds.
            GeomagneticField field = new GeomagneticField(
                    Double.valueOf(loc1.getLatitude()).floatValue(),
                    Double.valueOf(loc1.getLongitude()).floatValue(),
                    Double.valueOf(loc1.getAltitude()).floatValue(),
                    System.currentTimeMillis()
            );

            // getDeclination returns degrees
            float heading = degree - field.getDeclination();

            // Initial bearing from the user to the place, in degrees east of true north.
            float bearing = loc1.bearingTo(dest);

            // bearingTo returns -180..180; add 360 to negative values to get the rotation clockwise.
            if (bearing < 0) {
                bearing += 360;
            }

            // This is where we choose to point it
            float direction = bearing - heading;

            // Sign of direction: -1 when it is negative, 0 when it is exactly zero, 1 otherwise.
            // Example: bearing 270 with azimuth 40 and declination 10 gives heading 30 and
            // direction 240, so 1.
            int orientation = direction < 0 ? -1 : direction == 0 ? 0 : 1;

            // The nine flags split the raw azimuth, not the heading, into bands. The two bands
            // around zero cover 337.5–360 and 0–22.5, and the rest are 45 degrees wide. Bounds
            // alternate between inclusive and exclusive, so each boundary value falls in exactly
            // one band: 22.5 sets only isNNE, 67.5 only isENE and 337.5 only isN.
            boolean isN = 360 >= degree && degree >= 337.5;
            boolean isNNE = 0 <= degree && degree <= 22.5;
            boolean isNE = 22.5 < degree && degree < 67.5;
            boolean isENE = 67.5 <= degree && degree <= 112.5;
            boolean isE = 112.5 < degree && degree < 157.5;
            boolean isESE = 157.5 <= degree && degree <= 202.5;
            boolean isSE = 202.5 < degree && degree < 247.5;
            boolean isSSE = 247.5 <= degree && degree <= 292.5;
            boolean isS = 292.5 < degree && degree < 337.5;

        }
    }

    /**
     * Fills the row from the place and keeps it for sensor readings. A negative rating hides the
     * bar with GONE, so it takes no space; zero or more shows it.
     */
    public void setPlace(Place place) {

        this.place = place;

        nameView.setText(place.getName());
        addressView.setText(place.getAddress());

        distanceView.setText(AppUtils.formatDistance(place.getDistance(), context));

        if (place.getRating() < 0) {
            ratingBar.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(VISIBLE);
            ratingBar.setRating((float) place.getRating());
        }
    }

    /**
     * Sets the drawable on the inflated container, not on this LinearLayout.
     */
    public void setbackgroundColorRelay(Drawable color) {
        container.setBackground(color);
    }

}
