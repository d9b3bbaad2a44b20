/*
 * Feeds a grid of categories, each cell showing a PlaceType's name and icon resource. getView
 * reuses recycled cells through a holder stored as the cell's tag, so child views are looked up
 * only when a cell is first inflated.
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

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<PlaceType> categories;

    public CategoryAdapter(Context context, List<PlaceType> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; callers work with positions into the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        CategoryViewHolder viewHolder;

        if (row == null) {

            viewHolder = new CategoryViewHolder();
            row = View.inflate(context, R.layout.main_grid_single_view, null);

            viewHolder.icon = (ImageView) row.findViewById(R.id.categoryIconGrid);
            viewHolder.label = (TextView) row.findViewById(R.id.categoryNameGrid);

            row.setTag(viewHolder);
        } else {
            // A recycled cell always carries a holder, because every cell this adapter inflates
            // gets one as its tag.
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        viewHolder.label.setText(categories.get(position).getName());
        viewHolder.icon.setImageResource(categories.get(position).getResourceId());
        return row;
    }

    /**
     * Caches the two child views of a cell, so rebinding skips findViewById.
     */
    class CategoryViewHolder {
        TextView label;
        ImageView icon;
    }
}
