/*
 * Shows the places saved in the local "favourites" table as a selectable list. Tapping a row opens
 * its details; long-pressing starts a multi-select that can be deleted after a confirmation
 * dialog. onCreateView finds the views and creates the empty backing list. onResume opens the
 * database, attaches a fresh adapter and loads the rows, and onPause closes the database, so every
 * query or delete has to happen between those two calls. An adapter position is used directly as
 * an index into favouritePlaces to find the place that is opened or deleted.
 */
package in.bitcode.placesaroundme.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import in.bitcode.placesaroundme.ActivityPlaceDetails;
import in.bitcode.placesaroundme.DatabaseHelper;
import in.bitcode.placesaroundme.MainActivity;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.adapters.SelectablePlaceAdapter;
import in.bitcode.placesaroundme.model.Place;

import java.util.ArrayList;
import java.util.List;

public class FavouritePlacesFragment extends Fragment implements AdapterView.OnItemLongClickListener {

	private ListView listView;
	private SelectablePlaceAdapter adapter;
	private SQLiteDatabase database;
	/**
	 * Snapshot of the adapter's selected positions, taken when the home or delete menu item is
	 * handled.
	 */
	ArrayList<Integer> selectedPositions;
	/**
	 * Set true by a long press, and by home while rows are marked; while it is true and any row is
	 * marked, a tap toggles that row instead of opening it.
	 */
	private boolean selectionMode = false;
	/**
	 * Rebuilt by loadFavourites in cursor order, so index i matches list row i.
	 */
	ArrayList<Place> favouritePlaces;
	TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.act_fav_places, container,
				false);
		setupViews(rootView);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_delete, menu);
	}

	/**
	 * On yes, each selected position is turned into a place id through favouritePlaces and
	 * deleted. The list is reloaded only after the loop, so the indexes stay valid while it runs:
	 * with selection [0, 2], rows 0 and 2 of the list as currently shown are removed.
	 */
	public void showDeleteConfirmation(final ArrayList<Integer> selected) {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.remove_favourite_header)
				.setMessage(R.string.remove_favourite)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								Log.d("test", "delete");
								dialog.dismiss();

								Log.d("test", "list size:" + selected.size());
								for (int i = 0; i < selected.size(); i++) {
									Log.d("test", "selected pos:"
											+ selected.get(i));
									deleteFavourite(favouritePlaces
											.get(selected.get(i)).getId());
								}
								// The list is reloaded first and the selection cleared afterwards,
								// so no marked position is left pointing at a row that has
								// shifted.
								loadFavourites();

								((SelectablePlaceAdapter) listView.getAdapter())
										.clearSelection();
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Log.d("test", "no");
							}
						}).show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home first cancels a selection: with one or more rows marked it clears them and stays on
		// this screen; only with nothing marked does it go back.
		if (item.getItemId() == android.R.id.home) {

			selectedPositions = ((SelectablePlaceAdapter) listView.getAdapter())
					.getSelectedPositions();
			Log.d("test", "size on back ==========" + selectedPositions.size());
			if (selectedPositions.size() >= 1) {
				selectionMode = true;
				((SelectablePlaceAdapter) listView.getAdapter())
						.clearSelection();
			}

			else {
				getActivity().onBackPressed();
			}
		} else if (item.getItemId() == R.id.menu_delete) {
			selectedPositions = ((SelectablePlaceAdapter) listView.getAdapter())
					.getSelectedPositions();

			// Delete with no rows marked does nothing.
			if (selectedPositions.size() >= 1) {

				showDeleteConfirmation(selectedPositions);
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reads every column by index, so the table's column order must be id, name, address, phone,
	 * latitude, longitude, rating, distance, then reference at index 9; index 8 is not read. The
	 * database must already be open (onResume) and favouritePlaces allocated (setupViews).
	 */
	public void loadFavourites() {
		favouritePlaces.clear();
		Cursor cursor = database.query("favourites", null, null, null, null,
				null, null);

		Place place;
		while (cursor.moveToNext()) {
			place = new Place();

			place.setId(cursor.getString(0));
			place.setName(cursor.getString(1));
			place.setAddress(cursor.getString(2));
			place.setPhone(cursor.getString(3));
			place.setLatitude(cursor.getDouble(4));
			place.setLongitude(cursor.getDouble(5));
			place.setRating(cursor.getDouble(6));
			place.setDistance(cursor.getInt(7));
			place.setReference(cursor.getString(9));

			favouritePlaces.add(place);

		}
		cursor.close();

		// With rows, the list goes to the adapter; with none, the adapter is left as it was and
		// the no-favourites text is made visible.
		if (favouritePlaces.size() != 0 && favouritePlaces != null)
			adapter.setPlaces(favouritePlaces);
		else
			emptyView.setVisibility(View.VISIBLE);

		Log.d("test", "ArrayList of favourite places "
				+ favouritePlaces.size());

	}

	/**
	 * Allocates favouritePlaces, which loadFavourites clears, so this has to run before onResume.
	 */
	void setupViews(View rootView) {
		((MainActivity) getActivity()).setActionBarTitle(
				getResources().getString(R.string.favourite_places));
		emptyView = (TextView) rootView.findViewById(R.id.txt_no_favourites);

		listView = (ListView) rootView.findViewById(R.id.listFavPlaces);

		favouritePlaces = new ArrayList<Place>();

		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(new FavouriteItemClickListener());
	}

	public boolean deleteFavourite(String placeId) {
		// True when at least one row with this placeid was removed.
		return database.delete("favourites", "placeid=?", new String[]{placeId}) > 0;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.d("test", "Position of long press" + position);
		selectionMode = true;
		selectPosition(position);
		// Returning true consumes the long press, so the item click listener does not also fire
		// for it.
		return true;
	}

	private void selectPosition(int position) {

		((SelectablePlaceAdapter) listView.getAdapter())
				.toggleSelection("" + position);
		((SelectablePlaceAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	class FavouriteItemClickListener implements
			AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			List<Integer> selectedPosition = ((SelectablePlaceAdapter) listView
					.getAdapter()).getSelectedPositions();
			Log.d("test", "flag ============>" + selectionMode
					+ "===============" + selectedPosition.size());
			Place place;
			Intent intent;
			// Example: after a long press on row 1, tapping row 3 toggles row 3; with nothing
			// marked, the same tap opens row 3's details.
			if (selectedPosition.size() == 0) {
				place = favouritePlaces.get(position);
				intent = new Intent(getActivity(),
						ActivityPlaceDetails.class);

			} else if (selectionMode) {
				selectPosition(position);
				return;

			} else {
				place = favouritePlaces.get(position);
				intent = new Intent(getActivity(),
						ActivityPlaceDetails.class);

			}
			// putExtra accepts only Parcelable or Serializable objects, so Place has to be one of
			// those.
			intent.putExtra("place_object", place);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reopened on every resume to pair with the close in onPause; the new adapter also drops
		// any earlier selection.
		database = new DatabaseHelper(getActivity(), "favourites", null, 1)
				.getWritableDatabase();
		adapter = new SelectablePlaceAdapter(getActivity());
		listView.setAdapter(adapter);
		loadFavourites();
	}

	@Override
	public void onPause() {
		super.onPause();
		database.close();
	}
}
