/*
 * Shows the places passed in the fragment arguments as markers on a Google map, and lets the user
 * switch the map type from a sliding panel. init reads the "ListOfPlaces" argument and configures
 * the map. It adds one marker per place and stores each marker in markers at the same index as its
 * place. That parallel indexing lets the info-window listener map a tapped marker back to its
 * Place and open the details screen. The options item with id 1 toggles the panel, and choosing a
 * map type collapses it again.
 */
package in.bitcode.placesaroundme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import in.bitcode.placesaroundme.ActivityPlaceDetails;
import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.UserLocation;

import java.util.ArrayList;

public class FragmentAllPlacesMap extends Fragment implements View.OnClickListener{

    /**
     * Set in init; onClick and the info-window listener both use it afterwards.
     */
    private GoogleMap googleMap;
    /**
     * Stays null when no arguments were given. Index i here matches index i in markers.
     */
    private  ArrayList<Place> listOfPlacess;
    public  ArrayList<Marker> markers;
    private SlidingUpPanelLayout slidingUpPanelLayout;
    /**
     * Kept across onCreateView calls so a view left from an earlier call can be removed from its
     * old parent.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        // If inflation throws InflateException, view keeps its earlier value and init runs on
        // that.
        try {
            view = inflater.inflate(R.layout.act_places_map, container, false);
        } catch (InflateException e) {

        }
        init(view);
        return view;
    }

    private void init(View view){


        // The bundle's "ListOfPlaces" entry is read back as a serialized ArrayList of Place.
        Bundle bundle=getArguments();
        if(bundle!=null){
            listOfPlacess=(ArrayList<Place>)bundle.getSerializable("ListOfPlaces");
        }

        // With no arguments listOfPlacess stays null.
        Log.d("test","List OF places:"+(listOfPlacess == null ? 0 : listOfPlacess.size()));


        // All three map-type rows in the panel route their clicks to onClick.
        view.findViewById(R.id.lin_map_normal).setOnClickListener(this);
        view.findViewById(R.id.lin_map_satellite).setOnClickListener(this);
        view.findViewById(R.id.lin_map_terrain).setOnClickListener(this);

        slidingUpPanelLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);

        ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The map comes from the child fragment with id mapFragmentDemo inside the inflated
        // layout, and getMap hands it back directly.
        googleMap =
                ((SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.mapFragmentDemo)).getMap();

        googleMap.setMyLocationEnabled(true);
        googleMap.setIndoorEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setIndoorLevelPickerEnabled(true);
        // A new list on each init, so marker indexes always restart at 0 in step with
        // listOfPlacess.
        markers=new ArrayList<>();

        if(listOfPlacess!=null) {
            // Markers are added in list order. For example, the third place's marker lands at
            // markers index 2.
            for (int i = 0; i < listOfPlacess.size(); i++) {

                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.title(listOfPlacess.get(i).getName());
                markerOptions.snippet(listOfPlacess.get(i).getAddress());
                markerOptions.position(new LatLng(listOfPlacess.get(i).getLatitude(), listOfPlacess.get(i).getLongitude()));
                markerOptions.visible(true);
                Marker marker=googleMap.addMarker(markerOptions);
                markers.add(marker);
            }

            // The camera centres on UserLocation's position, not on the markers, at zoom
            // 14.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(UserLocation.getLatitude(), UserLocation.getLongitude())) // Sets the center of the map to location user
                    .zoom(14)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            // animateCamera moves the camera smoothly to the new position rather than jumping
            // there.
            CameraUpdate cameraUpdate=CameraUpdateFactory.newCameraPosition(cameraPosition);
            googleMap.animateCamera(cameraUpdate);

        }
        // The listener is set even when no places were passed, in which case there are no markers
        // to tap.
        googleMap.setOnInfoWindowClickListener(new MyInfoWindowClickListener());


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds an item with id 1, always shown as an icon. The case 1 branch in
        // onOptionsItemSelected matches this id.
        menu.add(0, 1, 0, "OverFlow").setIcon(R.drawable.map_info)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Removes the menu_map item from the shared options menu so it does not show on this
        // screen.
        menu.removeItem(R.id.menu_map);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back. The switch below still runs, but it has no case for this id.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }
        switch (item.getItemId()) {

            case 1:
                // Toggles the panel: an expanded panel collapses and a collapsed one expands.
                if(slidingUpPanelLayout.isPanelExpanded()) {
                    slidingUpPanelLayout.collapsePanel();
                } else {
                    slidingUpPanelLayout.expandPanel(1.0f);
                }

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Each map-type choice sets the map type and then collapses the panel that holds the
            // choices.
            case R.id.lin_map_normal:
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                slidingUpPanelLayout.collapsePanel();
                break;
            case R.id.lin_map_satellite:
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                slidingUpPanelLayout.collapsePanel();
                break;
            case R.id.lin_map_terrain:
                googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                slidingUpPanelLayout.collapsePanel();
                break;
        }
    }

    /**
     * An inner class, so it reads the fragment's listOfPlacess and markers directly.
     */
    class MyInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

        @Override
        public void onInfoWindowClick(Marker marker) {

            // indexOf gives the marker's position in markers, and that is also its place's index.
            // For example, the third marker added yields 2, which selects listOfPlacess.get(2).
            Place place=listOfPlacess.get(markers.indexOf(marker));
            Intent intent=new Intent(getActivity(),ActivityPlaceDetails.class);
            // The Place is passed under "place_object", the same extra key FragmentFavourites
            // uses.
            intent.putExtra("place_object",place);
            startActivity(intent);
        }
    }
}
