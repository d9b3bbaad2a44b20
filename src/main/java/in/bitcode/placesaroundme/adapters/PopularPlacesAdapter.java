/*
 * Shows places as a simple list of name and rating text. onCreateViewHolder and onBindViewHolder
 * delegate to createHolder and bindHolder, which work on the concrete PopularPlaceHolder, so every
 * holder this adapter binds is one it created.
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

public class PopularPlacesAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Place> places;

    public PopularPlacesAdapter(Context context, ArrayList<Place> places) {
        this.context = context;
        this.places = places;

    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PopularPlaceHolder) holder, position);
    }

    public void bindHolder(PopularPlaceHolder holder, int position) {
        holder.nameView.setText(places.get(position).getName());
        // A rating of exactly -1.0 is written back as 0.0 into the Place itself, so the change
        // stays in the caller's list; other values are shown as they are.
        if (places.get(position).getRating() == -1.0) {
            places.get(position).setRating(0.0);
        }
        // The rating is cast to float and concatenated: 4.0 shows as '4.0' and 4.25 as '4.25'.
        holder.ratingView.setText(""+((float) places.get(position).getRating()));
    }


    public PopularPlaceHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout parameters without attaching it; RecyclerView
        // adds it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popular_places_list, parent, false);

        return new PopularPlaceHolder(v);
    }


    static class PopularPlaceHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView ratingView;

        PopularPlaceHolder(View itemView) {
            super(itemView);
            nameView = (TextView) this.itemView.findViewById(R.id.txt_popular_place_name);
            ratingView = (TextView) this.itemView.findViewById(R.id.txt_popular_place_rating);
        }

    }

}
