package in.bitcode.placesaroundme;

import android.app.Application;
import android.location.Location;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.valtano.lib.marker.Marker;

import java.util.List;

/**
 * Application object: loads the native library behind the Places addresses, sets up Universal
 * Image Loader, and keeps the markers and the location that the places list hands to the camera
 * view.
 */
public class App extends Application {

    static {
        System.loadLibrary("places");
    }

    private List<Marker> markers;
    private Location lastLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void setMarkers(List<Marker> markers) {
        this.markers = markers;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location lastLocation) {
        this.lastLocation = lastLocation;
    }
}
