/*
 * Shows Place objects in PlaceView rows and tracks a set of selected rows keyed by position. A
 * position string is added to or removed from the map when toggled, and getView paints the red
 * rounded background for keys that are present and the white one for the rest. Callers read the
 * selected positions back as integers and can clear them all, which also refreshes the list.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import in.bitcode.placesaroundme.PlaceView;
import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.model.Place;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FavPlacesAdapter extends BaseAdapter {

    /**
     * Maps a position string to the same position as an Integer, for example "3" to 3; the key
     * check in getView depends on this string form.
     */
    HashMap<String, Integer> hashMap = new HashMap<>();
    private Context context;
    private ArrayList<Place> places;

    /**
     * Leaves places null, so getCount reports 0 until setPlaces supplies a list.
     */
    public FavPlacesAdapter(Context context) {
        this.context = context;
    }

    public FavPlacesAdapter(Context context, ArrayList<Place> place) {
        this.context = context;
        places = place;
    }

    @Override
    public int getCount() {
        return places != null ? places.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    /**
     * Collects the map's values in HashMap iteration order, so the positions are not sorted.
     */
    public ArrayList<Integer> getselecteditem() {
        Iterator<Map.Entry<String, Integer>> it = hashMap.entrySet().iterator();
        ArrayList<Integer> arrayList = new ArrayList<>();

        while (it.hasNext()) {
            Map.Entry<String, Integer> mEntry = it.next();
            arrayList.add(mEntry.getValue());
        }

        return arrayList;
    }

    public void clearSelectedItems() {
        hashMap.clear();
        notifyDataSetChanged();
    }

    /**
     * The pos argument must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise. This method does not notify the adapter, so the caller must
     * refresh the view to see the new highlight.
     */
    public void toglingtheselctedPosition(String pos) {

        if (hashMap.containsKey(pos)) {
            hashMap.remove(pos);
        } else {
            hashMap.put(pos, Integer.parseInt(pos));
        }

    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {

        PlaceView placeView;

        if (convertview == null) {
            // A recycled row is cast back to PlaceView, which holds only because this adapter
            // creates every row as a PlaceView.
            placeView = new PlaceView(context);
        } else {
            placeView = (PlaceView) convertview;
        }

        // Builds the key the same way toggling stores it, so position 5 is looked up as "5".
        if (hashMap.containsKey("" + position)) {
            placeView.setbackgroundColorRelay(context.getResources().getDrawable(R.drawable.backroundcurvedred));
        } else {
            placeView.setbackgroundColorRelay(context.getResources().getDrawable(R.drawable.bacgroundwhiterounded));
        }

        placeView.setPlace(places.get(position));

        return placeView;
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
        notifyDataSetChanged();
    }
}
