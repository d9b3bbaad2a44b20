/*
 * Shows a list of places as markers on a map, with a sliding panel for choosing the map type.
 * setupMap takes the places from the "ListOfPlaces" argument and adds one marker per place in list
 * order, so a marker's index in markers matches its place's index in places. It then centres the
 * camera on the user. Tapping a marker's info window maps the marker back to its place and opens
 * the details screen. The added action bar item opens or closes the panel, and each of its three
 * rows sets the map type and closes it.
 */
package in.bitcode.placesaroundme.fragments;

import android.content.Intent;
import android.os.Bundle;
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

public class PlacesMapFragment extends Fragment implements View.OnClickListener {

  /**
   * Filled in the same order as places; MarkerClickListener depends on that shared indexing.
   */
  public ArrayList<Marker> markers;
  private ArrayList<Place> places;
  private View rootView;
  private GoogleMap map;
  private SlidingUpPanelLayout slidingPanel;

  class MarkerClickListener implements GoogleMap.OnInfoWindowClickListener {
    @Override
    public void onInfoWindowClick(Marker marker) {
      // indexOf finds the marker's position in markers, which is also its place's position in
      // places.
      Place p = places.get(markers.indexOf(marker));
      Intent placeDetails = new Intent(getActivity(), ActivityPlaceDetails.class);
      placeDetails.putExtra("place_object", p);
      startActivity(placeDetails);
    }
  }

  private void setupMap(View rootView) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      places = (ArrayList<Place>) bundle.getSerializable("ListOfPlaces");

    }

    // Without arguments places stays null, which the check further down handles.
    Log.d("test", "List OF places:" + (places == null ? 0 : places.size()));
    rootView.findViewById(R.id.lin_map_normal).setOnClickListener(this);
    rootView.findViewById(R.id.lin_map_satellite).setOnClickListener(this);
    rootView.findViewById(R.id.lin_map_terrain).setOnClickListener(this);

    slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);

    MainActivity main = (MainActivity) getActivity();
    main.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // The map comes from the child SupportMapFragment with id mapFragmentDemo inside this
    // fragment's layout.
    map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapFragmentDemo)).getMap();
    map.setMyLocationEnabled(true);
    map.setIndoorEnabled(true);
    map.getUiSettings().setZoomControlsEnabled(true);
    map.getUiSettings().setCompassEnabled(true);
    map.getUiSettings().setIndoorLevelPickerEnabled(true);


    // A new list is made on each setupMap call, so its indexes always line up with the places read
    // in this call.
    markers = new ArrayList<Marker>();
    if (places != null) {
      for (int i = 0; i < places.size(); i++) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(places.get(i).getName());
        markerOptions.snippet(places.get(i).getAddress());
        markerOptions.position(new LatLng(places.get(i).getLatitude(), places.get(i).getLongitude()));
        markerOptions.visible(true);

        Marker marker = map.addMarker(markerOptions);
        markers.add(marker);
      }

      // The camera is centred on the user at zoom 14, not fitted to the markers.
      CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
              .target(new LatLng(UserLocation.getLatitude(), UserLocation.getLongitude())) //Centre of the Map to location user
              .zoom(14f)
              .build());

      map.animateCamera(cameraUpdate);
    }
    map.setOnInfoWindowClickListener(new MarkerClickListener());

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    // rootView is kept between calls. If an earlier view is still attached to a parent, it is
    // detached before a new one is inflated.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    // If inflation throws, rootView keeps its earlier value, or null, and setupMap still runs with
    // it.
    try {
      rootView = inflater.inflate(R.layout.act_places_map, container, false);
    } catch (InflateException e) {
      e.printStackTrace();
    }
    setupMap(rootView);

    return rootView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Item id 1 is picked up in onOptionsItemSelected to open or close the map-type panel.
    menu.add(0, 1, 0, "OverFlow").setIcon(R.drawable.map_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    // The inherited map item is removed because the map is already on screen.
    menu.removeItem(R.id.menu_map);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == android.R.id.home) {
      getActivity().onBackPressed();
    }

    // Item 1 opens the panel fully, at 1.0, when it is closed, and closes it when it is open.
    if (item.getItemId() == 1) {
      if (slidingPanel.isPanelExpanded()) {
        slidingPanel.collapsePanel();
      } else {
        slidingPanel.expandPanel(1.0F);
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.lin_map_normal:
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        break;
      case R.id.lin_map_satellite:
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        break;
      case R.id.lin_map_terrain:
        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        break;
      default:
        return;
    }
    slidingPanel.collapsePanel();
  }
}
