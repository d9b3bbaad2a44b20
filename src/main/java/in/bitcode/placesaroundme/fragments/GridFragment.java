/*
 * Shows the home grid of place categories and sends taps on it to a results screen. onCreateView
 * builds one PlaceType per index of the parallel arrays in GridCategory and hands the list to
 * AdapterGridPlaces. It also sets up the host's action bar, so the host must be MainActivity. A
 * tap on a cell must pass two checks, a known user location and then a network connection. Only
 * then is a FragmentListViewOfPlaces given the category's display name and key and swapped in
 * through MainActivity.replaceFragment. The options menu opens the activity's search view or swaps
 * in the settings or favourites screen.
 */
package in.bitcode.placesaroundme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.adapters.AdapterGridPlaces;
import in.bitcode.placesaroundme.interfaces.GridCategory;
import in.bitcode.placesaroundme.model.PlaceType;
import in.bitcode.placesaroundme.util.Util;
import in.bitcode.placesaroundme.util.UserLocation;

import java.util.ArrayList;
import java.util.List;

public class GridFragment extends Fragment implements AdapterView.OnItemClickListener, GridCategory {

	private GridView mGridViewPlaces;
	/**
	 * Built fresh in each onCreateView, and a cell's position indexes it directly, so its order
	 * must match the grid and the GridCategory arrays.
	 */
	private List<PlaceType> mDataHolderList;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_grid_view, container, false);
		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// invoked.
		setHasOptionsMenu(true);
		mGridViewPlaces = (GridView) view.findViewById(R.id.gridview);
		mDataHolderList = new ArrayList<PlaceType>();
		((MainActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(true);

		((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

		// Index i ties a name, an icon and a key together, so the three arrays must keep the same
		// order and at least this length; each holds 24 entries, and i = 2 gives coffee_shop,
		// coffee1 and "cafe".
		for (int i = 0; i < categaryNamesInID.length; i++) {
			PlaceType dataHolder = new PlaceType();
			dataHolder.setName(getResources().getString(categaryNamesInID[i]));
			dataHolder.setResourceId(categoryIcons[i]);
			dataHolder.setKey(GridCategory.categoryTypes[i]);
			mDataHolderList.add(dataHolder);
		}
		AdapterGridPlaces adpterGridPlaces = new AdapterGridPlaces(getActivity(),mDataHolderList);
		mGridViewPlaces.setAdapter(adpterGridPlaces);
		// Animate the grid only the first time it is shown
		if (!(((MainActivity) getActivity()).gridAnimated))
		{
			Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.bootom_up);
			mGridViewPlaces.startAnimation(fadeInAnimation);
		}
		((MainActivity) getActivity()).gridAnimated = true;

		mGridViewPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				try {
					// Location is checked before connectivity, so with neither available the user
					// is sent to location settings and never sees the network message.
					if (UserLocation.hasLocation()) {
						int connectivityStatus = Util
								.getConnectivityStatus(getActivity());
						if (connectivityStatus != Util.TYPE_NOT_CONNECTED) {

							// The tapped cell's display name and key travel under the "name" and
							// "type" keys.
							Bundle bundle = new Bundle();
							bundle.putString("name", mDataHolderList
									.get(position).getName());
							bundle.putString("type", mDataHolderList
									.get(position).getKey());
							Fragment fragment = new FragmentListViewOfPlaces();
							fragment.setArguments(bundle);
							((MainActivity) getActivity()).replaceFragment(fragment);
						}
						else{
							Snackbar mSnkbar = Snackbar.make(view,
                          		    getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG)
                          		    .setAction(getResources().getString(R.string.OK), null);
	                  			mSnkbar.show();
						}
					} 
						else{
						Toast.makeText(getActivity(),getResources().getString(R.string.location_alert),Toast.LENGTH_LONG).show();
						// Opens the system location-source settings right after the toast so the
						// user can turn location on.
						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						    startActivity(intent);
						}    
						

				} catch (Exception e) {
					// Any exception in the tap handling is printed and swallowed, leaving the
					// current screen in place.
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
		super.onCreateOptionsMenu(menu,inflater);
		getActivity().getMenuInflater().inflate(R.menu.custom_search,menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.action_search:
				((MainActivity)getActivity()).searchView.openSearch();
				break;

			case R.id.home_settings:
				((MainActivity)getActivity()).replaceFragment(new FragmentSettings());
				break;

			case R.id.favourite_places:
				((MainActivity)getActivity()).replaceFragment(new FragmentFavourites());
				break;
		}
		// True is returned for every item, including ids not matched above, so the event counts as
		// handled here.
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!UserLocation.hasLocation()) {
			Toast.makeText(getActivity(),
					"Problem in setting up your current location",
					Toast.LENGTH_SHORT).show();
		} else {
			// Takes the item from the adapter, not from mDataHolderList, and passes the same
			// "name" and "type" keys as extras.
			PlaceType object = (PlaceType) parent.getAdapter()
					.getItem(position);
			Intent intent = new Intent(getActivity(),
					FragmentListViewOfPlaces.class);
			intent.putExtra("name", object.getName());
			intent.putExtra("type", object.getKey());
			startActivity(intent);
		}
	}


}
