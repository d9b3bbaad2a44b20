/*
 * Binds a list of popular places into rows that show each name and its rating as text. Each row's
 * holder looks up both TextViews once, and onBindViewHolder fills them from the place at that
 * position. A rating of -1 is shown as 0.0.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.model.Place;

import java.util.ArrayList;

public class RecyclerAdapterPopularPlaces extends RecyclerView.Adapter<RecyclerAdapterPopularPlaces.PlaceViewHolder> {
    private Context mContext;
    private ArrayList<Place> mArrayListPlaces;

    //Constructor
    public RecyclerAdapterPopularPlaces(Context context, ArrayList<Place> arrPlaces) {
        mContext = context;
        mArrayListPlaces = arrPlaces;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_places_list, parent, false);
        return new PlaceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        holder.mTextViewPlaceName.setText(mArrayListPlaces.get(position).getName());
        // Writes 0.0 into the Place itself, so the change is seen by every other holder of the
        // same object, not only by this row.
        if (mArrayListPlaces.get(position).getRating() == -1) {
            mArrayListPlaces.get(position).setRating(0.0);
        }
        // Casts the double to float before string concatenation, so a rating of 4.5 is displayed
        // as "4.5".
        holder.mTextViewPlaceRating.setText("" + (float) mArrayListPlaces.get(position).getRating());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return mArrayListPlaces.size();
    }

    public static class PlaceViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewPlaceName, mTextViewPlaceRating;

        public PlaceViewHolder(View view) {
            super(view);
            mTextViewPlaceName = (TextView) view.findViewById(R.id.txt_popular_place_name);
            mTextViewPlaceRating = (TextView) view.findViewById(R.id.txt_popular_place_rating);
        }
    }
}
