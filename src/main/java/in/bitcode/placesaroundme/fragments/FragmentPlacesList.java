/*
 * Shows the places found around the user as a list, one page at a time, and later swaps in
 * distances from a background service. initialize reads the name and type from the arguments, and
 * setupViews starts the first request, which is skipped while a distance load is already running.
 * loadPlaces builds the request URL from the user's coordinates and the type as keyword, appends
 * each result as a Place to the shared places list, and ends by handing that list to
 * ServiceLoadDistance through loadDistances. DistanceHandler then writes the service's places back
 * into the list. Model's distance-loading flag is shared by these steps: loadDistances sets it,
 * the handler clears it, and while it is set no new distance load starts. The menu opens the same
 * list on a map fragment or as markers in MixView.
 */
package in.bitcode.placesaroundme.fragments;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.bitcode.placesaroundme.ActivityPlaceDetails;
import in.bitcode.placesaroundme.App;
import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.adapters.PlaceListAdapter;
import in.bitcode.placesaroundme.ar.MixView;
import in.bitcode.placesaroundme.ar.PlaceMarker;
import in.bitcode.placesaroundme.listener.GestureListener;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;
import in.bitcode.placesaroundme.services.ServiceLoadDistance;
import in.bitcode.placesaroundme.util.AppUtils;
import in.bitcode.placesaroundme.util.Model;
import in.bitcode.placesaroundme.util.UserLocation;
import in.bitcode.placesaroundme.volleyclassess.VolleySinglton;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.valtano.lib.marker.Marker;

/**
 * Taps on list rows go through the GestureListener set up in setupViews; onItemClick below follows
 * the same details path for AdapterView clicks.
 */
public class FragmentPlacesList extends Fragment implements AdapterView.OnItemClickListener {

  private String placeName = "";
  private String placeType = "";
  private ServiceLoadDistance distanceService = null;
  /**
   * Shared by the adapter, PlacesData, the distance service intent and the map fragment's
   * arguments; each page's results are appended to it, and only setupViews replaces it with a new
   * empty list.
   */
  private ArrayList<Place> places;
  private RelativeLayout progressLayout;
  private TextView noResultsText;
  private PlaceListAdapter adapter;
  private RecyclerView placesRecycler;
  /**
   * Set together with hasNextPage in every parsed response: a token and true when the answer has
   * more pages, otherwise empty and false.
   */
  private String nextPageToken = "";
  private boolean hasNextPage;
  private View rootView;

  /**
   * Both values come from native code: getPlacesList gives the start of the request URL, to which
   * loadPlaces appends the coordinates directly, and getAPIKey gives the value of the key
   * parameter.
   */
  private static native String getAPIKey();
  private static native String getPlacesList();

  private void setupViews(View rootView) {

    noResultsText = (TextView) rootView.findViewById(R.id.txt_no_place_results);
    places = new ArrayList<>();
    placesRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_places_list);
    progressLayout = (RelativeLayout) rootView.findViewById(R.id.rel_layout_progress_bar);
    // The adapter holds the same list object, so places appended by loadPlaces appear once the
    // adapter is refreshed.
    adapter = new PlaceListAdapter(getActivity(), places);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
    placesRecycler.setLayoutManager(layoutManager);
    placesRecycler.setAdapter(adapter);

    placesRecycler.addOnItemTouchListener(new GestureListener(getActivity(), new GestureListener.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Log.d("test", "Position of item in Places List : " + position);
        // With no connection, every tap, on a row or on the footer, only shows the snackbar.
        if (AppUtils.getConnectionType(getActivity()) != AppUtils.TYPE_UNKNOWN) {
          // The position after the last place is the "load more" footer
          if (position == places.size()) {
            if (hasNextPage) {
              // placeType is passed as the keyword, so every page repeats the original search and
              // only the token changes. A tap while a page loads requests it no second time.
              if (progressLayout.getVisibility() != View.VISIBLE) loadPlaces(placeType, nextPageToken);
              view.setVisibility(View.VISIBLE);
            } else {
              view.setVisibility(View.GONE);
            }
          } else {
            // With 20 places loaded, positions 0 to 19 open the details screen and position 20 is
            // the footer handled above.
            Place place = places.get(position);
            Intent placeDetails = new Intent(getActivity(), ActivityPlaceDetails.class);
            placeDetails.putExtra("place_object", place);
            startActivity(placeDetails);
          }
        } else {
          Snackbar.make(FragmentPlacesList.this.rootView, getResources().getString(R.string.no_internet_connection),
                  Snackbar.LENGTH_LONG)
                  .setAction(getResources().getString(R.string.OK), null)
                  .show();
        }
      }
    }));

    Log.d("test", "is loading ============>" + Model.getInstance().isDistanceLoading());
    // While a distance load is in progress, no request is sent here and the list stays
    // empty until that load finishes.
    if (!Model.getInstance().isDistanceLoading())
      loadPlaces(placeType, "");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The fragment's arguments are read in initialize before any request, because setupViews may
    // start loadPlaces straight away.
    rootView = inflater.inflate(R.layout.act_place_list, container, false);
    setHasOptionsMenu(true);
    initialize(rootView);
    return rootView;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // This menu holds the map and camera items handled in onOptionsItemSelected; PlacesMapFragment
    // removes the map item again.
    inflater.inflate(R.menu.menu_map_camera, menu);
  }

  /**
   * Builds the URL as prefix, latitude, comma, longitude, then keyword, fixed parameters, key,
   * language, and finally the page token if there is one. With latitude 18.5, longitude 73.8,
   * keyword "coffee shop" and an English locale, the URL reads prefix +
   * "18.5,73.8&keyword=coffee+shop&sensor=true&rankby=distance&key=…&language=en", because
   * URLEncoder turns the space into "+".
   */
  public void loadPlaces(String keyword, String pageToken) {
    // A visible progress layout also stops the footer tap handler from requesting the same page
    // again.
    progressLayout.setVisibility(View.VISIBLE);
    StringBuilder googlePlacesURL = new StringBuilder(getPlacesList());
    String encodedKeyword = "";
    // If encoding throws, the keyword stays empty and the request is still sent.
    try {
      encodedKeyword = URLEncoder.encode(keyword, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    googlePlacesURL.append("" + UserLocation.getLatitude());
    googlePlacesURL.append("," + UserLocation.getLongitude());
    googlePlacesURL.append("&keyword=" + encodedKeyword);
    googlePlacesURL.append("&sensor=true&rankby=distance&key=" + getAPIKey() + "&language=" + Locale.getDefault().getLanguage());
    // An empty token means the first page, so no pagetoken parameter is added.
    if (!pageToken.equalsIgnoreCase("")) {
      googlePlacesURL.append("&pagetoken=" + pageToken);
    }

    String URL = googlePlacesURL.toString();
    // Passing a null body makes Volley send a GET request.
    JsonObjectRequest request = new JsonObjectRequest(URL, (JSONObject) null, new Response.Listener<JSONObject>() {
              @Override
              public void onResponse(JSONObject response) {
                Log.d("test", "response:" + response);
                if (response == null) return;

                try {
                  // Any status but OK (no results, or an error such as a refused request) shows the
                  // empty text but does not return; the code below still runs on whatever results
                  // array came back.
                  if (!response.getString("status").equalsIgnoreCase("OK")) {
                    progressLayout.setVisibility(View.INVISIBLE);
                    noResultsText.setVisibility(View.VISIBLE);
                  }
                  // The footer view comes from the adapter. It is shown with the load-more text
                  // while another page exists and hidden with empty text otherwise, which decides
                  // whether a tap at position places.size() loads more.
                  if (response.has("next_page_token")) {
                    nextPageToken = response.getString("next_page_token");
                    hasNextPage = true;
                    adapter.showFooter().setVisibility(View.VISIBLE);
                    ((TextView) adapter.showFooter()).setText(getResources().getString(R.string.Load_more));
                  } else {
                    nextPageToken = "";
                    hasNextPage = false;
                    adapter.showFooter().setVisibility(View.GONE);
                    ((TextView) adapter.showFooter()).setText("");
                  }

                  // A missing results key throws here and lands in the catch, which hides the
                  // progress layout and rebinds the list as it stands.
                  JSONArray jsonArray = response.getJSONArray("results");
                  if (jsonArray == null) {
                    return;
                  } else if (jsonArray.length() == 0) return;
                  // Each result needs geometry.location, reference, id, name, vicinity and icon.
                  // If one is missing, getString or getJSONObject throws, which ends this page in
                  // the catch; places already added from the page stay in the list.
                  for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonResponse = jsonArray.getJSONObject(i);
                    Place place = new Place();
                    JSONObject l = jsonResponse.getJSONObject("geometry").getJSONObject("location");
                    place.setLatitude(l.getDouble("lat"));
                    place.setLongitude(l.getDouble("lng"));
                    place.setReference(jsonResponse.getString("reference"));
                    place.setId(jsonResponse.getString("id"));
                    place.setName(jsonResponse.getString("name"));
                    place.setAddress(jsonResponse.getString("vicinity"));
                    place.setIcon(jsonResponse.getString("icon"));
                    if (jsonResponse.has("rating")) {
                      place.setRating(jsonResponse.getDouble("rating"));
                    }
                    // The open status is stored as the text "true" or "false", or "NA" when the
                    // result has no opening_hours or no open_now.
                    String isOpenNow = "NA";
                    if (jsonResponse.has("opening_hours")) {
                      JSONObject opening_Hours = jsonResponse.getJSONObject("opening_hours");
                      isOpenNow = (opening_Hours.has("open_now")) ? String.valueOf(opening_Hours.getBoolean("open_now")) : "NA";
                    }
                    place.setOpenStatus(isOpenNow);

                    // The photo_reference of every photo, in order, is stored on the place through
                    // setCategories.
                    ArrayList<String> photoReferences = new ArrayList<String>();
                    if (jsonResponse.has("photos")) {
                      JSONArray photos = jsonResponse.getJSONArray("photos");
                      for (int j = 0; j < photos.length(); j++) photoReferences.add(photos.getJSONObject(j).getString("photo_reference"));
                    }
                    place.setCategories(photoReferences);

                    // Straight-line distance in metres from the user to the place, cut to an int,
                    // so 1234.7 m becomes 1234. DistanceHandler may replace it later.
                    Location locationA = new Location("locationA");
                    locationA.setLatitude(UserLocation.getLatitude());
                    locationA.setLongitude(UserLocation.getLongitude());

                    Location locationB = new Location("locationA");
                    locationB.setLatitude(place.getLatitude());
                    locationB.setLongitude(place.getLongitude());

                    place.setDistance((int) locationA.distanceTo(locationB));
                    places.add(place);
                  }
                  // PlacesData gets the same list object, not a copy made here.
                  PlacesData.getInstance().setPlaces(places);

                  progressLayout.setVisibility(View.INVISIBLE);
                  ((MainActivity) getActivity()).placesLoaded = true;
                  adapter.setPlaces(places);
                  // At most one distance load runs at a time. A page that arrives while one is
                  // running is shown with straight-line distances only.
                  if (!Model.getInstance().isDistanceLoading())
                    loadDistances();
                } catch (Exception e) {
                  e.printStackTrace();
                  progressLayout.setVisibility(View.INVISIBLE);
                  adapter.setPlaces(places);
                }
              }
            },

            new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError volleyError) {
                progressLayout.setVisibility(View.INVISIBLE);
                Log.d("test", "error:" + volleyError);
              }
            });
    VolleySinglton.getInstance(getActivity()).getRequestQue().add(request);
  }

  /**
   * Sets the flag first, so that later pages and a new setupViews start no second load. The list
   * travels in the intent extra. Binding lets serviceConnection attach a DistanceHandler, and
   * starting the service keeps it running apart from the binding.
   */
  private void loadDistances() {
    Model.getInstance().setIsDistanceLoading(true);
    Intent intent = new Intent(getActivity(), ServiceLoadDistance.class);
    intent.putExtra("List", places);
    getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    getActivity().startService(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case R.id.menu_map:
        Bundle data = new Bundle();
        // PlacesMapFragment reads the list back from the "ListOfPlaces" key in setupMap.
        data.putSerializable("ListOfPlaces", places);
        Fragment placesMapFragment = new PlacesMapFragment();
        placesMapFragment.setArguments(data);
        showFragment(placesMapFragment);
        break;
      case R.id.menu_camera:
        // Each place becomes one PlaceMarker carrying its id, name, coordinates, reference and
        // address. The markers and the user's current location are stored on the App object before
        // MixView starts.
        List<Marker> markerList = new ArrayList<>();
        if (places != null || places.size() != 0) {
          for (int i = 0; i < places.size(); i++) {
            markerList.add(new PlaceMarker(places.get(i).getId(), places.get(i).getName(), places.get(i).getLatitude(), places.get(i).getLongitude(), 0, places.get(i).getReference(), 1, -1, places.get(i).getAddress()));
          }
        }

        Location currentLocation = new Location("");
        currentLocation.setLatitude(UserLocation.getLatitude());
        currentLocation.setLongitude(UserLocation.getLongitude());

        ((App) getActivity().getApplicationContext()).setMarkers(markerList);
        ((App) getActivity().getApplicationContext()).setLastLocation(currentLocation);
        startActivity(new Intent(getActivity(), MixView.class));
        break;
      // The action bar's up button behaves like the back key.
      case android.R.id.home:
        getActivity().onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * The type must be normalised here before setupViews runs, because setupViews may use placeType
   * right away as the keyword of the first request.
   */
  public void initialize(View rootView) {
    Bundle bundle = getArguments();
    if (bundle != null) {
      placeName = bundle.getString("name");
      placeType = bundle.getString("type").trim();
      Log.d("test", "type:" + placeType + "name:" + placeName);
      // Underscores and runs of spaces become one space, so a multi-word type turns into a keyword
      // of separate words once loadPlaces encodes it.
      if (placeType.contains(" ")) placeType = placeType.replaceAll(" +", " ");
      // For example, a type of "night_club" becomes the keyword "night club", sent as
      // "night+club".
      if (placeType.contains("_")) placeType = placeType.replaceAll("_", " ");
      Log.d("test", "name:" + placeName + "type:" + placeType);
    }

    ((MainActivity) getActivity()).setActionBarTitle(placeName);
    setupViews(rootView);
  }

  /**
   * Looks for a back-stack entry named after the fragment's class. popBackStackImmediate pops
   * everything above that entry and returns true if it exists, in which case the earlier instance
   * is shown and the fragment passed in is dropped. Otherwise the new fragment is added on top of
   * content_frame, leaving this list underneath.
   */
  public void showFragment(Fragment fragment) {
    String backStateName = fragment.getClass().getName();
    Log.d("test", "Fragment Class Name : " + backStateName);

    FragmentManager manager = getActivity().getSupportFragmentManager();
    boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

    if (!fragmentPopped) { //fragment not in back stack, create it.
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(R.id.content_frame, fragment);
      ft.addToBackStack(backStateName);
      ft.commit();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Place p = places.get(position);
    Intent placeDetails = new Intent(getActivity(), ActivityPlaceDetails.class);
    placeDetails.putExtra("place_object", p);
    startActivity(placeDetails);
  }

  /**
   * Runs after loadDistances binds. It takes the service from the LocalBinder and gives it a
   * DistanceHandler, through which the results come back.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
      ServiceLoadDistance.LocalBinder binder = (ServiceLoadDistance.LocalBinder) service;
      distanceService = binder.getService();
      distanceService.setHandler(new DistanceHandler());
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
      distanceService = null;
    }
  };

  /**
   * Puts the service's places, sorted by driving distance, in the first positions of this
   * fragment's list, each with that distance. The service's list is no longer than places: a page's
   * answer starts no load while one runs.
   */
  private class DistanceHandler extends Handler implements Serializable {

    /**
     * Clears the loading flag before copying, so the next page to arrive can start a new load.
     * With 3 places from the service and 20 in the list, indexes 0 to 2 are replaced and take the
     * service's order value as their distance, while 3 to 19 keep their straight-line distances.
     */
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      ArrayList<Place> placesFromService = (ArrayList<Place>) msg.obj;
      Log.d("test", "size of distance in handler =======>" + placesFromService.size());
      Model.getInstance().setIsDistanceLoading(false);
      for (int i = 0; i < placesFromService.size(); i++) {
        places.set(i, placesFromService.get(i));
        places.get(i).setDistance(placesFromService.get(i).getOrder());
      }
      adapter.setPlaces(places);
      adapter.notifyDataSetChanged();
    }
  }

}
