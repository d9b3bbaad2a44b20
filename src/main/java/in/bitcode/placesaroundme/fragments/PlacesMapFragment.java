package in.bitcode.placesaroundme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.h;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import in.bitcode.placesaroundme.ActivityPlaceDetails;
import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.UserLocation;

import java.util.ArrayList;

/**
 * Map screen that places one marker per place passed in the "ListOfPlaces" argument; tapping a
 * marker opens that place's details.
 */
public class PlacesMapFragment extends h implements View.OnClickListener {

  public ArrayList<com.google.android.gms.maps.model.c> markers;
  private ArrayList<Place> places;
  private View rootView;
  private com.google.android.gms.maps.c map;
  private SlidingUpPanelLayout slidingPanel;

  class MarkerClickListener implements com.google.android.gms.maps.c.a {
    @Override
    public void a(com.google.android.gms.maps.model.c marker) {
      // markers is filled in the same order as places, so a marker's index is also the index of
      // its place.
      Place p = places.get(markers.indexOf(marker));
      Intent placeDetails = new Intent(l(), ActivityPlaceDetails.class);
      placeDetails.putExtra("place_object", p);
      PlacesMapFragment.this.a(placeDetails);
    }
  }

  private void setupMap(View rootView) {
    Bundle bundle = h();
    if (bundle != null) {
      places = (ArrayList<Place>) bundle.getSerializable("ListOfPlaces");

    }

    // This needs places to be non-null: without arguments it throws here, before the null check
    // further down.
    Log.d("test", "List OF places:" + places.size());
    rootView.findViewById(R.id.lin_map_normal).setOnClickListener(this);
    rootView.findViewById(R.id.lin_map_satellite).setOnClickListener(this);
    rootView.findViewById(R.id.lin_map_terrain).setOnClickListener(this);

    slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);

    MainActivity main = (MainActivity) l();
    main.g().c(true);

    map = ((SupportMapFragment) o().a(R.id.mapFragmentDemo)).ad();
    map.b(true);
    map.a(true);
    map.b().a(true);
    map.b().b(true);
    map.b().c(true);


    markers = new ArrayList<com.google.android.gms.maps.model.c>();
    if (places != null) {
      for (int i = 0; i < places.size(); i++) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.a(places.get(i).getName());
        markerOptions.b(places.get(i).getIcon());
        markerOptions.a(new LatLng(places.get(i).getLatitude(), places.get(i).getLongitude()));
        markerOptions.a(true);

        com.google.android.gms.maps.model.c note = map.a(markerOptions);
        markers.add(note);
      }

      // The camera centres on the user's position, not on the markers, and is moved only when a
      // list of places was given.
      com.google.android.gms.maps.a_2 cameraUpdate = com.google.android.gms.maps.b.a(new CameraPosition.a()
              .a(new LatLng(UserLocation.getLatitude(), UserLocation.getLongitude())) //Centre of the Map to location user
              .a(14f)
              .a());

      map.a(cameraUpdate);
    }
    map.a(new MarkerClickListener());

  }

  @Override
  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    d(true);
    // A view kept from an earlier call is detached from its old parent before a new layout is
    // inflated.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null) {
        parent.removeView(rootView);
      }
    }
    try {
      // If inflation fails, rootView keeps its earlier value, or stays null, and setupMap is still
      // called with it.
      rootView = inflater.inflate(R.layout.act_places_map, container, false);
    } catch (InflateException e) {
      e.printStackTrace();
    }
    setupMap(rootView);

    return rootView;
  }

  @Override
  public void a(Menu menu, MenuInflater inflater) {
    super.a(menu, inflater);
    // Item id 1 is picked up in a(MenuItem) to open or close the map-type panel.
    menu.add(0, 1, 0, "OverFlow").setIcon(R.drawable.map_info).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    menu.removeItem(R.id.menu_map);

  }

  @Override
  public boolean a(MenuItem item) {

    if (item.getItemId() == android.R.id.home) {
      l().onBackPressed();
    }

    if (item.getItemId() == 1) {
      // A second tap on the item closes the panel.
      if (slidingPanel.e()) {
        slidingPanel.d();
      } else {
        slidingPanel.a(1.0F);
      }
    }
    return super.a(item);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.lin_map_normal:
        map.a(1);
        break;
      case R.id.lin_map_satellite:
        map.a(2);
        break;
      case R.id.lin_map_terrain:
        map.a(3);
        break;
      default:
        // Any other view returns early and leaves the panel as it is; choosing a map type closes
        // it.
        return;
    }
    slidingPanel.d();
  }
}
