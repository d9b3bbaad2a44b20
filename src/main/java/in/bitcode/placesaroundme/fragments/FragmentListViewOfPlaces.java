/*
 * Shows the nearby places for one keyword in a vertical RecyclerView, fetched page by page from
 * the Google Places nearby search through a shared Volley queue. init reads the title and keyword
 * from the arguments and normalises the keyword. initViews then wires the adapter and a tap
 * listener, and requests the first page unless the shared Model reports that distances are
 * loading. Each response appends parsed Place objects to listOfPlacess and records any
 * next_page_token in tokenPlace and isMore; a tap on the footer row uses these to fetch the next
 * page. The same list feeds the map fragment, the camera view through App, and the distance
 * updates delivered to HandlerDistance.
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
import android.support.annotation.Nullable;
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
import in.bitcode.placesaroundme.listener.GestureListener;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.adapters.RecyclerAdapterPlaces;
import in.bitcode.placesaroundme.ar.MixView;
import in.bitcode.placesaroundme.ar.PlaceMarker;
import in.bitcode.placesaroundme.constant.IConstants;
import in.bitcode.placesaroundme.services.ServiceLoadDistance;
import in.bitcode.placesaroundme.setter.ModelPlacesAroundMe;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.Model;
import in.bitcode.placesaroundme.util.Util;
import in.bitcode.placesaroundme.util.UserLocation;
import in.bitcode.placesaroundme.volleyclassess.VolleySinglton;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.valtano.lib.marker.Marker;

/**
 * Fragment containing the list of nearby places
 */
public class FragmentListViewOfPlaces extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Base of the nearby search request; LoadPlace appends the latitude,longitude pair right after
     * location= and then the remaining query parameters.
     */
    private static final String URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=";
    View mView;
    private RecyclerView mRecyclerViewPlacesList;
    private RecyclerAdapterPlaces mAdapterPlaces;
    /**
     * Backing list shared with mAdapterPlaces, ModelPlacesAroundMe and the menu actions; initViews
     * creates it empty, and after that each loaded page is only appended to it.
     */
    private ArrayList<Place> listOfPlacess;
    private String name = "", type = "";
    /**
     * isMore is true only while the last response carried next_page_token, whose value tokenPlace
     * then holds; otherwise tokenPlace is empty and no further page is requested.
     */
    private boolean isMore;
    private TextView mTextViewNoResult;
    private String tokenPlace = "";
    private boolean mIsBound;
    private ServiceLoadDistance mService = null;
    /**
     * Keeps the bound ServiceLoadDistance and gives it a new HandlerDistance, so distance results
     * come back to this fragment's list; on disconnect the reference is dropped.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((ServiceLoadDistance.LocalBinder) service).getService();
            mService.setHandler(new HandlerDistance());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };
    /**
     * Visible while a request is in flight; the footer tap checks it so the same page is not
     * requested twice.
     */
    private RelativeLayout mProgressBarLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        mView = inflater.inflate(R.layout.act_place_list, container, false);
        setHasOptionsMenu(true);
        init(mView);
        return mView;
    }

    /**
     * Reads name, which becomes the action bar title, and type, the search keyword, then builds
     * the views, which also starts the first load; when arguments exist they must hold a non-null
     * type because trim is called on it.
     */
    public void init(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            name = bundle.getString("name");
            type = bundle.getString("type").trim();
            Log.d("test", "type:" + type + "name:" + name);
            // Underscores and runs of spaces become one space. For example "gas_station" turns
            // into "gas station" before LoadPlace encodes the keyword.
            if (type.contains(" ")) {
                type = type.replaceAll(" +", " ");
            }
            if (type.contains("_")) {
                type = type.replaceAll("_", " ");
            }
            Log.d("test", "name:" + name + "type:" + type);
        }

        ((MainActivity) getActivity()).setActionBarTitle(name);
        initViews(view);
    }

    /**
     * View Binding
     *
     * @param view
     */
    private void initViews(View view) {

        mTextViewNoResult = (TextView) view.findViewById(R.id.txt_no_place_results);
        // A fresh list on each view creation; the adapter is given this same instance, so appends
        // to it are what the adapter shows.
        listOfPlacess = new ArrayList<Place>();

        mRecyclerViewPlacesList = (RecyclerView) view.findViewById(R.id.recycler_places_list);

        mProgressBarLayout = (RelativeLayout) view.findViewById(R.id.rel_layout_progress_bar);
        mAdapterPlaces = new RecyclerAdapterPlaces(getActivity(), listOfPlacess, this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerViewPlacesList.setLayoutManager(llm);
        mRecyclerViewPlacesList.setAdapter(mAdapterPlaces);
        // Positions below listOfPlacess.size() are places, and the position equal to the size is
        // the footer row; for example, with 20 places, positions 0 to 19 open details and position
        // 20 is the footer.
        mRecyclerViewPlacesList.addOnItemTouchListener(new GestureListener(getActivity(), new GestureListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("test", "Position of item in Places List : " + position);
                // Every tap needs a connection; without one, a Snackbar is shown and neither
                // paging nor the details screen starts.
                if (Util.getConnectivityStatus(getActivity()) != Util.TYPE_NOT_CONNECTED) {

                    if (position == listOfPlacess.size()) {
                        // When the last response had no next page, the footer row is hidden
                        // instead of starting a load.
                        if (isMore) {
                            // A tap while a page loads requests it no second time.
                            if (mProgressBarLayout.getVisibility() != View.VISIBLE) LoadPlace(type, tokenPlace);
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    } else {
                        Place place = listOfPlacess.get(position);
                        // The Place object itself travels as an Intent extra, so the details
                        // screen does not depend on this list's order.
                        Intent intent = new Intent(getActivity(), ActivityPlaceDetails.class);
                        intent.putExtra("place_object", place);
                        startActivity(intent);

                    }
                } else {
                    Snackbar.make(mView, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.OK), null).show();
                }
            }
        }));

        Log.d("test", "is loading ============>" + Model.getInstance().isDistanceLoading());

        if (!Model.getInstance().isDistanceLoading()) { // load places only while distances are not being loaded
            LoadPlace(type, "");
        }

    }

    /**
     * Pops back to an existing back-stack entry named after the fragment's class if there is one;
     * otherwise it adds the fragment to content_frame and records it under that name. Because add
     * is used rather than replace, this fragment's view stays below the new one.
     */
    public void replaceFragment(Fragment fragment) {

        String backStateName = fragment.getClass().getName();
        Log.d("test", "Fragment Class Name : " + backStateName);
        FragmentManager manager = getActivity().getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        if (!fragmentPopped) { //ensures fragmentTransaction is performed only once
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(R.id.content_frame, fragment);
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_map_camera, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            // The map fragment gets every page loaded so far as a Serializable argument under
            // ListOfPlaces.
            case R.id.menu_map:
                Bundle bundle = new Bundle();
                bundle.putSerializable("ListOfPlaces", listOfPlacess);
                Fragment fragment = new FragmentAllPlacesMap();
                fragment.setArguments(bundle);
                replaceFragment(fragment);
                break;
            case R.id.menu_camera:
                List<Marker> markers = new ArrayList<Marker>();
                if (listOfPlacess != null || listOfPlacess.size() != 0) {
                    for (int i = 0; i < listOfPlacess.size(); i++) {
                        // Each place becomes a PlaceMarker from its id, name, coordinates,
                        // reference and address; the other arguments are the same constants for
                        // every marker.
                        Marker marker = new PlaceMarker(listOfPlacess.get(i).getId(),
                                listOfPlacess.get(i).getName(),
                                listOfPlacess.get(i).getLatitude(),
                                listOfPlacess.get(i).getLongitude(),
                                0.0,
                                listOfPlacess.get(i).getReference(), 1, -1,listOfPlacess.get(i).getAddress());
                        markers.add(marker);
                    }
                }
                // The markers and the user's position are stored on App before MixView starts; the
                // Intent itself carries no extras.
                Location location = new Location("");
                location.setLatitude(UserLocation.getLatitude());
                location.setLongitude(UserLocation.getLongitude());
                ((App) getActivity().getApplicationContext()).setMarkers(markers);
                ((App) getActivity().getApplicationContext()).setLastLocation(location);
                startActivity(new Intent(getActivity(), MixView.class));

                break;
        }
        // Every case falls through to the superclass result, so this method never returns true by
        // itself.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests one page of nearby places ranked by distance from UserLocation's position. An
     * empty token asks for the first page; any other value is sent as pagetoken. Results are
     * appended to listOfPlacess, so pages accumulate rather than replace each other.
     */
    public void LoadPlace(String searchType, final String token) {

        // Hidden again by the error listener, a non-OK status, a fully parsed non-empty page or a
        // JSON error.
        mProgressBarLayout.setVisibility(View.VISIBLE);
        StringBuilder stringBuilder = new StringBuilder(URL);
        String query = "";
        try {
            // If encoding fails the keyword stays empty and the request still goes out with
            // keyword=; for "gas station" the encoded keyword is gas+station.
            query = URLEncoder.encode(searchType, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Example: a user at 18.52,73.85 searching atm with an English locale gives
        // ...location=18.52,73.85&keyword=atm&sensor=true&rankby=distance&key=...&language=en.
        stringBuilder.append(UserLocation.getLatitude() + "").append("," + UserLocation.getLongitude())
                .append("&keyword=" + query)
                .append("&sensor=true&rankby=distance&key=" + IConstants.API_KEY + "&language=" + Locale.getDefault().getLanguage());

        // An empty token marks the first page, so pagetoken is added only for later pages.
        if (!token.equalsIgnoreCase("")) {
            stringBuilder.append("&pagetoken=" + token);
        }
        final String placesUrl = stringBuilder.toString();
        // the API key is masked so it does not end up in the log
        Log.d("test", "PlacesUrl " + placesUrl.replace("&key=" + IConstants.API_KEY, "&key=***"));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(placesUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jPlaces) {

                Log.d("test", "response:" + jPlaces);

                // A fragment that has left its activity by now takes no answer.
                if (jPlaces != null && isAdded()) {
                    try {
                        // Only this branch hides the progress layout when no place comes back: any
                        // status but OK, such as no results or a refused request. The block after
                        // the loop runs only for a non-empty results array.
                        if (!jPlaces.getString("status").equalsIgnoreCase("OK")) {
                            mProgressBarLayout.setVisibility(View.INVISIBLE);
                            mTextViewNoResult.setVisibility(View.VISIBLE);
                        }

                        // The footer row reads Load more only when another page exists; otherwise
                        // it is hidden and its text cleared, and isMore false stops paging in the
                        // tap handler.
                        if (jPlaces.has("next_page_token")) {
                            tokenPlace = jPlaces.getString("next_page_token");
                            isMore = true;
                            mAdapterPlaces.returnFooterview().setVisibility(View.VISIBLE);
                            TextView textView = (TextView) mAdapterPlaces.returnFooterview();
                            textView.setText(getResources().getString(R.string.Load_more));
                        } else {
                            tokenPlace = "";
                            isMore = false;
                            mAdapterPlaces.returnFooterview().setVisibility(View.GONE);
                            ((TextView) mAdapterPlaces.returnFooterview()).setText("");
                        }
                        // rating, opening_hours and photos are optional. geometry, reference, id,
                        // name, vicinity and icon are read with get*, so a missing one throws
                        // JSONException. The catch sits outside the loop: places added before it
                        // stay in the list and are shown, and the other steps after the loop are
                        // skipped.
                        JSONArray jResults = jPlaces.getJSONArray("results");
                        if (jResults != null && jResults.length() != 0) {
                            for (int index = 0; index < jResults.length(); index++) {
                                JSONObject jResult = jResults.getJSONObject(index);
                                Place place = new Place();
                                JSONObject jGeometry = jResult.getJSONObject("geometry");
                                JSONObject jLocation = jGeometry.getJSONObject("location");
                                place.setLatitude(jLocation.getDouble("lat"));
                                place.setLongitude(jLocation.getDouble("lng"));
                                place.setReference(jResult.getString("reference"));
                                place.setId(jResult.getString("id"));
                                place.setName(jResult.getString("name"));
                                place.setAddress(jResult.getString("vicinity"));
                                place.setIcon(jResult.getString("icon"));
                                if (jResult.has("rating")) {
                                    place.setRating(jResult.getDouble("rating"));
                                }
                                if (jResult.has("opening_hours")) {
                                    JSONObject openObj = jResult.getJSONObject("opening_hours");
                                    place.setOpenNow(openObj.optBoolean("open_now"));
                                }
                                ArrayList<String> listPhotos = new ArrayList<String>();
                                if (jResult.has("photos")) {
                                    JSONArray arrphoto = jResult.getJSONArray("photos");
                                    for (int i = 0; i < arrphoto.length(); i++) {
                                        JSONObject object = arrphoto.getJSONObject(i);
                                        listPhotos.add(object.getString("photo_reference"));
                                    }
                                }
                                place.setCategories(listPhotos);
                                // Straight-line distance from the user in whole meters, truncated
                                // by the int cast; for example, 152.8 m is stored as 152.
                                Location selected_location = new Location("locationA");
                                selected_location.setLatitude(UserLocation.getLatitude());
                                selected_location.setLongitude(UserLocation.getLongitude());
                                Location near_locations = new Location("locationA");
                                near_locations.setLatitude(place.getLatitude());
                                near_locations.setLongitude(place.getLongitude());
                                place.setDistance((int) selected_location.distanceTo(near_locations));
                                listOfPlacess.add(place);
                            }
                            // The whole accumulated list, not just this page, goes to
                            // ModelPlacesAroundMe and the adapter, and MainActivity is flagged
                            // that places have loaded.
                            ModelPlacesAroundMe.getInstance().setmArrayListPlaces(listOfPlacess);
                            mProgressBarLayout.setVisibility(View.INVISIBLE);
                            ((MainActivity) getActivity()).placesLoaded = true;
                            mAdapterPlaces.setPlaces(listOfPlacess);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mProgressBarLayout.setVisibility(View.INVISIBLE);
                        mAdapterPlaces.setPlaces(listOfPlacess);
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the progress layout; the list, isMore and tokenPlace
                // stay as they were, so a later footer tap asks for the same page again.
                mProgressBarLayout.setVisibility(View.INVISIBLE);
                Log.d("test", "error:" + error);
            }
        });


        // Volley runs the request off the main thread and calls the listeners above later on the
        // main thread.
        VolleySinglton.getInstance(getActivity()).getRequestQue().add(jsonObjectRequest);

    }

    /**
     * mIsBound records that a bind was requested, so doUnbindService unbinds only after a bind and
     * only once.
     */
    private void doBindService() {
        getActivity().bindService(new Intent(getActivity(), ServiceLoadDistance.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    private void doUnbindService() {
        if (mIsBound) {
            getActivity().getApplicationContext().unbindService(mConnection);
            mIsBound = false;
        }
    }

    /**
     * Same details path as the gesture listener, taking the place at the clicked position in
     * listOfPlacess.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Place place = listOfPlacess.get(position);

        Intent intent = new Intent(getActivity(), ActivityPlaceDetails.class);
        intent.putExtra("place_object", place);
        startActivity(intent);
    }

    /**
     * Orders places by distance
     */
    public class DistanceComparator implements Comparator<Place> {
        @Override
        public int compare(Place place1, Place place2) {
            return place1.getDistance() - place2.getDistance();
        }
    }

    /**
     * Takes a list of places with distances, clears the shared loading flag and copies each
     * distance onto listOfPlacess by index. The incoming list must therefore be in the same order
     * as listOfPlacess and no longer than it; the adapter is then refreshed.
     */
    public class HandlerDistance extends Handler implements Serializable {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            ArrayList<Place> listDistnace = (ArrayList<Place>) msg.obj;
            Log.d("test", "size of distance in handler =======>" + listDistnace.size());
            Model.getInstance().setIsDistanceLoading(false);
            for (int i = 0; i < listDistnace.size(); i++) {
                listOfPlacess.get(i).setDistance(listDistnace.get(i).getDistance());
            }
            mAdapterPlaces.setPlaces(listOfPlacess);
            mAdapterPlaces.notifyDataSetChanged();
        }
    }
}
