package in.bitcode.placesaroundme.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.h;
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

public class PlacesCategoryFragment extends h implements
		AdapterView.OnItemClickListener,PlaceCategories {

	private GridView gridView;
	private List<PlaceType> categories;

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.main_grid_view, container, false);
		d(true);

		gridView = (GridView) rootView
				.findViewById(R.id.gridViewPlacesCategory);

		categories = new ArrayList<PlaceType>();
		
		((MainActivity)l()).g().a(true);
		((MainActivity)l()).g().c(false);
		((MainActivity)l()).g().a(m().getString(R.string.app_name));

		for (int i = 0; i < placeNameIds.length; i++) {
			PlaceType cat = new PlaceType();
			cat.setName(m().getString(placeNameIds[i]));
			cat.setResourceId(placeIconIds[i]);
			cat.setKey(placeTypes[i]);
			categories.add(cat);
		}

		CategoryAdapter adapter = new CategoryAdapter(l(), categories);
		gridView.setAdapter(adapter);
		if (!((MainActivity) l()).gridAnimated) {
			Animation anim = AnimationUtils.loadAnimation(l(),
					R.anim.bootom_up);
			gridView.startAnimation(anim);
		}
		((MainActivity) l()).gridAnimated = true;

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					
					if (!UserLocation.hasLocation()) {
						Toast.makeText(
								l(),
								m().getString(
										R.string.location_alert),
								Toast.LENGTH_LONG).show();

						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
						return;
					}

					int connectionType = AppUtils.getConnectionType(l());
					if (connectionType == AppUtils.TYPE_UNKNOWN) {
						Snackbar
								.make(rootView,
										m().getString(R.string.no_internet_connection),Snackbar.LENGTH_LONG)
								.setAction(m().getString(R.string.OK),
										null).a();
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("name", categories.get(position)
								.getName());
						bundle.putString("type", categories.get(position)
								.getKey());

						h placesList = new FragmentPlacesList();
						placesList.g(bundle);

						((MainActivity) l()).replaceFragment(placesList);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		l().getMenuInflater().inflate(R.menu.custom_search, menu);
	}

	@Override
	public boolean a(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.action_search:

			((MainActivity) l()).searchView.openSearch();
			break;
		
		case R.id.favourite_places:
			((MainActivity) l())
					.replaceFragment(new in.bitcode.placesaroundme.fragments.FavouritePlacesFragment());
			break;
		case R.id.home_settings:
			((MainActivity) l())
					.replaceFragment(new in.bitcode.placesaroundme.fragments.SettingsFragment());
			break;

		}
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!UserLocation.hasLocation()) {
			Toast.makeText(l(),
					"Problem in setting up your current location",
					Toast.LENGTH_SHORT).show();
			return;
		}

		PlaceType item = (PlaceType) parent.getAdapter()
				.getItem(position);

		Intent intent = new Intent(l(),
				FragmentPlacesList.class);
		intent.putExtra("name", item.getName());
		intent.putExtra("type", item.getKey());
		startActivity(intent);
	}

}
