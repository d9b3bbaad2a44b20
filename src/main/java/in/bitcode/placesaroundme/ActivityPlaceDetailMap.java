/*
 * Reads the Place passed in the starting intent, puts its name in the toolbar with an up arrow,
 * and adds one marker to the map fragment, titled with the name and with the address as snippet.
 * It then animates the camera onto that marker. The up arrow goes through onBackPressed, so it
 * leaves the screen the same way the back key does.
 */
package in.bitcode.placesaroundme;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.AppUtils;

/**
 * Shows the place handed in as "place_object" as one marker, with the camera on it.
 */
public class ActivityPlaceDetailMap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_place_detail_map);
        // Callers must put a Place under this key, because its name is read straight away with no
        // check for absence.
        Place place = (Place) getIntent().getSerializableExtra("place_object");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(place.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        GoogleMap map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragmentDemo)).getMap();
        LatLng position = new LatLng(place.getLatitude(), place.getLongitude());
        map.addMarker(new MarkerOptions().title(place.getName()).snippet(place.getAddress()).position(position));
        // Zoom 16 frames the single marker closely; animateCamera glides from the map's starting
        // view instead of jumping.
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position).zoom(16f).build()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routing up through onBackPressed makes this screen finish and return to whichever
            // screen started it.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
