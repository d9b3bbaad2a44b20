/*
 * Hosts the app's screens as fragments in content_frame. The category grid is added on first
 * creation, a submitted search swaps in a places list, and replaceFragment pushes any screen onto
 * the back stack. Alongside this it asks for fine-location permission, then feeds GPS fixes into
 * UserLocation for other screens to read. Back closes an open search box before it pops fragments
 * or leaves.
 */
package in.bitcode.placesaroundme;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import br.com.mauker.materialsearchview.MaterialSearchView;

import in.bitcode.placesaroundme.fragments.FragmentPlacesList;
import in.bitcode.placesaroundme.fragments.PlacesCategoryFragment;
import in.bitcode.placesaroundme.util.AppRater;
import in.bitcode.placesaroundme.util.AppUtils;
import in.bitcode.placesaroundme.util.UserLocation;

/**
 * The launcher: a toolbar over the fragment container, the category grid first, the search box,
 * and the device's location kept in UserLocation.
 */
public class MainActivity extends AppCompatActivity implements LocationListener {

    public boolean gridAnimated;
    public boolean placesLoaded;
    public MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle bundle = new Bundle();
                // The same text goes under both the name and type arguments, so submitting "cafe"
                // hands the list name=cafe and type=cafe.
                bundle.putString("name", query);
                bundle.putString("type", query);
                Fragment placesList = new FragmentPlacesList();
                placesList.setArguments(bundle);
                replaceFragment(placesList);
                // True tells the search view that this listener handled the submission.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // False leaves typing to the search view's own handling, and nothing is loaded
                // until a query is submitted.
                return false;
            }
        });
        // On recreation the fragment manager restores the shown fragment and back stack itself, so
        // adding the grid again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new PlacesCategoryFragment()).commit();
        }
        requestLocation();
        AppRater.showIfNeeded(this);
    }

    private void requestLocation() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Stops here until the user answers; onRequestPermissionsResult re-enters this method
            // after a grant, and the check then passes.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // A cached GPS fix, when present, fills UserLocation at once instead of waiting for the
        // first update.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown != null) {
            onLocationChanged(lastKnown);
        }
        // Updates arrive no more than every 10000 ms and only after a move of at least 10 m, each
        // through onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The results array is empty when the request is cancelled, so only an actual grant of the
        // single requested permission retries.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        UserLocation.setLocation(location.getLatitude(), location.getLongitude());
    }

    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // One back press closes an open search box; the next one pops a fragment or leaves.
        if (searchView.isOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    public void replaceFragment(Fragment fragment) {
        // The back-stack entry is named after the fragment's class, and the up arrow is turned on
        // because a pushed screen always has one beneath it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    public void clearSearchHistory() {
        searchView.clearHistory();
    }
}
