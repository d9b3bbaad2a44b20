/*
 * Lists favourite places stored in a local "favourites" SQLite table and supports deleting several
 * of them at once. The database is opened in onResume and closed in onPause. getFavouritePlaces
 * refills favPlacesArray from it, and list-view positions index that array. A long press sets
 * flagForActionMode and toggles the row's position in the adapter's selection; while a selection
 * exists, a tap toggles rows instead of opening details. The delete item asks for confirmation,
 * deletes each selected row by place id, reloads, and clears the selection. The home button clears
 * a non-empty selection instead of navigating back.
 */
package in.bitcode.placesaroundme.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import in.bitcode.placesaroundme.adapters.FavPlacesAdapter;
import in.bitcode.placesaroundme.model.Place;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavourites extends Fragment implements AdapterView.OnItemLongClickListener {


    /**
     * Created in onResume; it is only valid between onResume and onPause.
     */
    private SQLiteOpenHelper helper;

    private SQLiteDatabase db;
    private ListView favPlacesList;
    private FavPlacesAdapter favPlacesAdapter;
    /**
     * Set to true by a long press and by home with a selection. Nothing in this class sets it back
     * to false.
     */
    private boolean flagForActionMode=false;
    /**
     * Rows from the latest load; position i in the list view is element i here.
     */
    ArrayList<Place> favPlacesArray;
    /**
     * Selected positions as returned by the adapter.
     */
    ArrayList<Integer> list;
    TextView mTextViewNoFavourites;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view=inflater.inflate(R.layout.act_fav_places,container,false);
        init(view);
        return view;
    }

    void init(View view){
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.favourite_places));

        mTextViewNoFavourites=(TextView)view.findViewById(R.id.txt_no_favourites);
        favPlacesList = (ListView) view.findViewById(R.id.listFavPlaces);
        // Created once here, then cleared and refilled on each load.
        favPlacesArray=new ArrayList<Place>();
        // A long click starts selection, while a short click either opens details or toggles,
        // through FavPlacesListener.
        favPlacesList.setOnItemLongClickListener(this);
        favPlacesList.setOnItemClickListener(new FavPlacesListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Helper and database are recreated on every resume, so the list reloads after returning
        // from details; onPause closes the database.
        helper = new DatabaseHelper(getActivity(), "favourites", null, 1);
        // A writable handle is needed because deleteFavouritePlace uses this same db.
        db = helper.getWritableDatabase();
        // A new adapter is bound on each resume before getFavouritePlaces fills it.
        favPlacesAdapter = new FavPlacesAdapter(getActivity());
        favPlacesList.setAdapter(favPlacesAdapter);
        getFavouritePlaces();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After this, db is closed until the next onResume reopens it.
        db.close();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // menu_delete supplies the delete item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_delete, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
             // With rows selected, home clears the selection and stays on this screen; only an
             // empty selection goes back.
             list = ((FavPlacesAdapter) favPlacesList.getAdapter()).getselecteditem();
            Log.d("test","size on back =========="+list.size());
            if(list.size()>=1){
                flagForActionMode=true;
                ((FavPlacesAdapter) favPlacesList.getAdapter()).clearSelectedItems();
            }
            else{
                getActivity().onBackPressed();
            }
        }
        else if(item.getItemId() == R.id.menu_delete){
            list = ((FavPlacesAdapter) favPlacesList.getAdapter()).getselecteditem();
            // Pressing delete with nothing selected does nothing.
            if(list.size()>=1){
                  showDeleteConfirmation(list);
            }

        }




        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int postition, long id) {
        Log.d("test","Position of long press"+postition);
       // Returning true consumes the long press, so the item click listener does not also fire for
       // it.
       flagForActionMode=true;
        addingPositonInArraylsit(postition);
        return true;
    }
    /**
     * The position is passed to the adapter as a string. notifyDataSetChanged then redraws the
     * rows with the new selection state.
     */
    private void addingPositonInArraylsit(int pos){
        ((FavPlacesAdapter) favPlacesList.getAdapter()).toglingtheselctedPosition(""+pos);
        ((FavPlacesAdapter) favPlacesList.getAdapter()).notifyDataSetChanged();

    }

    public void getFavouritePlaces(){
        // Cleared first so a reload does not append duplicates to the previous rows.
        favPlacesArray.clear();
        Cursor c=db.query("favourites",null,null,null,null,null,null);

        // The cursor starts before the first row, so moveToNext visits every row, and an empty
        // table skips the loop.
        while(c.moveToNext()){
            Place place=new Place();
            // Reads columns 0 to 7 and 9 by position; column 8 is not read.
            place.setId(c.getString(0));
            place.setName(c.getString(1));
            place.setAddress(c.getString(2));
            place.setPhone(c.getString(3));
            place.setLatitude(c.getDouble(4));
            place.setLongitude(c.getDouble(5));
            place.setRating(c.getDouble(6));
            place.setDistance(c.getInt(7));
            place.setReference(c.getString(9));
            favPlacesArray.add(place);


        }
        c.close();
        // A non-empty result is handed to the adapter. Otherwise the "no favourites" text is made
        // visible.
        if(favPlacesArray.size()!=0&&favPlacesArray!=null){
            favPlacesAdapter.setPlaces(favPlacesArray);
        } else {
            mTextViewNoFavourites.setVisibility(View.VISIBLE);
        }
        Log.d("test","ArrayList of favourite places "+favPlacesArray.size());
    }

    public boolean deleteFavouritePlace(String id){
        // Deletes by the placeid column and reports true only when at least one row was removed.
        return db.delete("favourites","placeid=?",new String[]{id}) > 0;
    }

    /**
     * show an alert dialog when the user will delete Favourit places.
     */
    public void showDeleteConfirmation(final ArrayList<Integer> list){
        new AlertDialog.Builder(getActivity())
                .setTitle("Remove Favourite")
                .setMessage("Are you sure you want to remove this place?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                            Log.d("test","delete");
                            dialog.dismiss();
                            Log.d("test", "list size:" + String.valueOf(list.size()));
                            // All positions are resolved against favPlacesArray before it is
                            // reloaded, so each one indexes the same load. For example, a
                            // selection of [0, 2] deletes the first and third places' ids.
                            for (int i = 0; i < list.size(); i++) {
                                Log.d("test", "selected pos:" + String.valueOf(list.get(i)));
                                deleteFavouritePlace(favPlacesArray.get(list.get(i)).getId());
                            }
                            // The list is reloaded and the selection cleared, so old positions do
                            // not point at the shifted rows.
                            getFavouritePlaces();
                            ((FavPlacesAdapter) favPlacesList.getAdapter()).clearSelectedItems();


                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing no leaves both the rows and the selection unchanged.
                        dialog.dismiss();
                        Log.d("test","no");

                    }
                })
                .show();
    }

    class FavPlacesListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            List<Integer> list = ((FavPlacesAdapter) favPlacesList.getAdapter()).getselecteditem();
            Log.d("test","flag ============>"+flagForActionMode+"==============="+list.size());
            // With no selection, a tap opens details for that row under "place_object".
            if(list.size()==0) {
                Place place = favPlacesArray.get(position);
                Intent intent = new Intent(getActivity(), ActivityPlaceDetails.class);
                intent.putExtra("place_object", place);
                startActivity(intent);

            } else if(flagForActionMode==false){
                Place place = favPlacesArray.get(position);
                Intent intent = new Intent(getActivity(), ActivityPlaceDetails.class);
                intent.putExtra("place_object", place);
                startActivity(intent);
            }
            else{
                // With a selection and flagForActionMode set, a tap toggles the row instead of
                // opening it.
                addingPositonInArraylsit(position);
            }
        }
    }


}
