/*
 * Builds a grid of place categories from the parallel arrays in PlaceCategories. Tapping one
 * checks for a current location and a network connection, then swaps in FragmentPlacesList for
 * that category. The options menu opens search, favourites or settings through MainActivity.
 * MainActivity's gridAnimated flag is shared across instances, so the bottom-up entry animation
 * plays only the first time the grid is shown during that activity's life.
 */
package in.bitcode.placesaroundme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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
import in.bitcode.placesaroundme.adapters.CategoryAdapter;
import in.bitcode.placesaroundme.constants.PlaceCategories;
import in.bitcode.placesaroundme.model.PlaceType;
import in.bitcode.placesaroundme.util.AppUtils;
import in.bitcode.placesaroundme.util.UserLocation;

import java.util.ArrayList;
import java.util.List;

public class PlacesCategoryFragment extends Fragment implements
		AdapterView.OnItemClickListener,PlaceCategories {

	private GridView gridView;
	private List<PlaceType> categories;

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.main_grid_view, container, false);
		setHasOptionsMenu(true);

		gridView = (GridView) rootView
				.findViewById(R.id.gridViewPlacesCategory);

		// Filled in the same order as the arrays, so a grid position is also an index into this
		// list.
		categories = new ArrayList<PlaceType>();
		
		((MainActivity)getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(true);
		((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		((MainActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

		// All three arrays are read at the same index, so placeIconIds and placeTypes must be at
		// least as long as placeNameIds; index i yields the name, icon and key of one category.
		for (int i = 0; i < placeNameIds.length; i++) {
			PlaceType cat = new PlaceType();
			cat.setName(getResources().getString(placeNameIds[i]));
			cat.setResourceId(placeIconIds[i]);
			cat.setKey(placeTypes[i]);
			categories.add(cat);
		}

		CategoryAdapter adapter = new CategoryAdapter(getActivity(), categories);
		gridView.setAdapter(adapter);
		// The flag is set after the check, so later visits skip the animation.
		if (!((MainActivity) getActivity()).gridAnimated) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.bootom_up);
			gridView.startAnimation(anim);
		}
		((MainActivity) getActivity()).gridAnimated = true;

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					
					// Without a location the user is told so and is sent to the system location
					// settings, and the tap ends there without opening a list.
					if (!UserLocation.hasLocation()) {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.location_alert),
								Toast.LENGTH_LONG).show();

						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						return;
					}

					int connectionType = AppUtils.getConnectionType(getActivity());
					// TYPE_UNKNOWN is treated as having no connection, and only a Snackbar is
					// shown.
					if (connectionType == AppUtils.TYPE_UNKNOWN) {
						Snackbar
								.make(rootView,
										getResources().getString(R.string.no_internet_connection),Snackbar.LENGTH_LONG)
								.setAction(getResources().getString(R.string.OK),
										null).show();
					} else {
						// The category's display name and key travel to the list screen as
						// arguments under "name" and "type".
						Bundle bundle = new Bundle();
						bundle.putString("name", categories.get(position)
								.getName());
						bundle.putString("type", categories.get(position)
								.getKey());

						Fragment placesList = new FragmentPlacesList();
						placesList.setArguments(bundle);

						((MainActivity) getActivity()).replaceFragment(placesList);

					}
				} catch (Exception e) {
					// Any exception during the tap is printed and swallowed, so a failure leaves
					// the grid on screen.
					e.printStackTrace();
				}

			}
		});

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		getActivity().getMenuInflater().inflate(R.menu.custom_search, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_search:

			((MainActivity) getActivity()).searchView.openSearch();
			break;
		
		case R.id.favourite_places:
			((MainActivity) getActivity())
					.replaceFragment(new FavouritePlacesFragment());
			break;
		case R.id.home_settings:
			((MainActivity) getActivity())
					.replaceFragment(new SettingsFragment());
			break;

		}
		// Returning true for every item, handled or not, marks the menu event as consumed here.
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Checks the location, then reads the PlaceType at the tapped position and sends its name
		// and key as "name" and "type" extras.
		if (!UserLocation.hasLocation()) {
			Toast.makeText(getActivity(),
					"Problem in setting up your current location",
					Toast.LENGTH_SHORT).show();
			return;
		}

		PlaceType item = (PlaceType) parent.getAdapter()
				.getItem(position);

		Intent intent = new Intent(getActivity(),
				FragmentPlacesList.class);
		intent.putExtra("name", item.getName());
		intent.putExtra("type", item.getKey());
		startActivity(intent);
	}

}
