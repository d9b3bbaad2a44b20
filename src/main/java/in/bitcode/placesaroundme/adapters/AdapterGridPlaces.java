/*
 * Feeds a grid with one cell per PlaceType, showing its name and icon resource. Cells are inflated
 * once and then recycled through a Holder kept in the view's tag, so each bind only resets the
 * text and image. The list passed to the constructor is read on every count and bind, so changes
 * to it show up on the next refresh.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.model.PlaceType;

import java.util.List;

public class AdapterGridPlaces extends BaseAdapter {
    private Context mContext;
    private List<PlaceType> mArrayPlaces;

    public AdapterGridPlaces(Context context, List<PlaceType> arrPlaces){
        mContext = context;
        mArrayPlaces = arrPlaces;
    }

    @Override
    public int getCount() {
        return mArrayPlaces.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so callers must look items up in the list they passed
        // to the constructor.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        final Holder holder;
        // A null convertview means nothing can be recycled, so the layout is inflated and its
        // child views are looked up once.
        if (convertview == null) {
            holder = new Holder();
            convertview = View.inflate(mContext, R.layout.main_grid_single_view, null);
            holder.categoryImageView = (ImageView) convertview.findViewById(R.id.categoryIconGrid);
            holder.categoryTextView = (TextView) convertview.findViewById(R.id.categoryNameGrid);
            // Storing the holder in the tag lets later binds skip findViewById on the recycled
            // cell.
            convertview.setTag(holder);
        } else {
            holder = (Holder) convertview.getTag();
        }

        // Both fields are set on every bind, so a recycled cell never keeps the previous place's
        // text or icon.
        holder.categoryTextView.setText(mArrayPlaces.get(position).getName());
        holder.categoryImageView.setImageResource(mArrayPlaces.get(position).getResourceId());

        return convertview;
    }

    class Holder {
        ImageView categoryImageView;
        TextView categoryTextView;
    }
}
