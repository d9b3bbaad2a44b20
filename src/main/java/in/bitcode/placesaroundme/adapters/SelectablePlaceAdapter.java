/*
 * Lists places as PlaceView rows whose background shows whether each position is selected. The
 * selection is a set of positions kept as string keys: toggleSelection flips one, clearSelection
 * empties it and refreshes, and getSelectedPositions reports them. setPlaces swaps the list
 * without touching the selection, so selected positions carry over to the new list by index.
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

public class SelectablePlaceAdapter extends BaseAdapter {

    private ArrayList<Place> places;
    /**
     * The key is the position as a decimal string, and the value is the same number, so "3" maps
     * to 3.
     */
    private HashMap<String,Integer> selected =  new HashMap<String, Integer>();
    private Context context;

    public SelectablePlaceAdapter(Context context) {
        this.context = context;

    }

    /**
     * The order follows HashMap iteration, not position order.
     */
    public ArrayList<Integer> getSelectedPositions(){
        Iterator<Map.Entry<String, Integer>> it = selected.entrySet().iterator();

        ArrayList<Integer> list = new ArrayList<>();

        while (it.hasNext()) {
            Map.Entry<String, Integer> pairs = it.next();
            list.add(pairs.getValue());
        }
        return list;
    }

    /**
     * Adding parses the key, so a string that is not an integer throws NumberFormatException;
     * removing does not parse. No refresh is triggered here.
     */
    public void toggleSelection(String position){


        if (selected.containsKey(position)) {
            selected.remove(position);

        } else {
            selected.put(position,Integer.parseInt(position));

        }
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    public void clearSelection(){
        selected.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (places != null) {
            return places.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled view is cast to PlaceView, which holds because this adapter creates no other
        // kind of row. Each new PlaceView registers its own sensor listener.
        PlaceView placeView;
        if (convertView == null) {
            placeView = new PlaceView(context);
        } else {
            placeView = (PlaceView) convertView;
        }

        // The lookup uses the same decimal-string key that toggleSelection stores.
        if(selected.containsKey(""+position)) {
            placeView.setbackgroundColorRelay(context.getResources().getDrawable(R.drawable.backroundcurvedred));
        } else {
            placeView.setbackgroundColorRelay(context.getResources().getDrawable(R.drawable.bacgroundwhiterounded));
        }
        placeView.setPlace(places.get(position));

        return placeView;
    }

}
