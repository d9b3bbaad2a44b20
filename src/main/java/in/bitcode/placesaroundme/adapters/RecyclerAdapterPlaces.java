/*
 * Lists places in a RecyclerView and adds one footer row after them. The item count and view type
 * agree on the rule that the index equal to the list size is the footer. Normal rows bind name,
 * open or closed status, address, distance and rating from the place at their position, while the
 * footer holder only records its views in shared adapter fields. The footer must have been created
 * before returnFooterview is called, because that method reads those fields.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.fragments.FragmentListViewOfPlaces;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.Util;

import java.util.ArrayList;

public class RecyclerAdapterPlaces extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for the footer row; every other row gets the superclass default
     * type.
     */
    private static final int FOOTER_VIEW = 1;
    /**
     * Set when a footer holder is created and points at its load-more TextView rather than the
     * whole row.
     */
    View mFooterView;
    CardView mCardViewFooterLoadMore;
    /**
     * Holds the position of the last normal row bound, not of any particular row.
     */
    int mPosition;
    private Context mContext;
    private ArrayList<Place> mArrayListPlaces;

    //Constructor
    public RecyclerAdapterPlaces(Context context, ArrayList<Place> arrayList, FragmentListViewOfPlaces fragmentListViewOfPlaces) {
        mContext = context;
        mArrayListPlaces = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View footerView;

        // Picks the footer layout only for FOOTER_VIEW and the place row layout for any other
        // type.
        if (viewType == FOOTER_VIEW) {
            footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);
            viewHolder = new FooterViewHolder(footerView);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeview, parent, false);
            viewHolder = new NormalViewHolder(v);
        }
        return viewHolder;
    }

    //OnBindViewHolder is used to bind the view.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Only normal rows carry per-position data; the footer holder needs no binding. Any
            // exception during binding is printed and the row is left as it was.
            if (holder instanceof NormalViewHolder) {
                NormalViewHolder vh = (NormalViewHolder) holder;
                vh.bindView(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, 1 (the footer alone) for an empty list, and size plus one
        // otherwise, so 3 places give 4 rows with the footer at index 3.
        return mArrayListPlaces == null ? 0 : mArrayListPlaces.size() == 0 ? 1 : mArrayListPlaces.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 equals the size of 0, so the single row is the footer.
        return position == mArrayListPlaces.size() ? FOOTER_VIEW : super.getItemViewType(position);
    }

    public void setPlaces(ArrayList<Place> places) {
        mArrayListPlaces = places;
        notifyDataSetChanged();
    }

    /**
     * Throws a NullPointerException if no footer holder has been created yet, since
     * mCardViewFooterLoadMore is assigned only in FooterViewHolder.
     */
    public View returnFooterview() {
        mCardViewFooterLoadMore.setVisibility(View.VISIBLE);
        return mFooterView;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewPlaceName;
        private TextView mTextViewAddress;
        private TextView mTextViewDistance;
        private RatingBar mRatingBar;

        //constructor
        ViewHolder(View itemView) {
            super(itemView);
            mTextViewPlaceName = (TextView) itemView.findViewById(R.id.txtPlaceName);
            mTextViewAddress = (TextView) itemView.findViewById(R.id.txtPlaceAddress);
            mTextViewDistance = (TextView) itemView.findViewById(R.id.txtPlaceDistance);
            mRatingBar = (RatingBar) itemView.findViewById(R.id.rating);
        }

        /**
         * This method is to set the values to the fields
         *
         * @param position - is a position in array list
         */
        @SuppressWarnings("deprecation")
        void bindView(final int position) {
            // Each field below is set on every bind, so a recycled row never shows stale data from
            // another place.
            mPosition = position;
            String text;
            if (mArrayListPlaces.get(position).isOpenNow()) {
                // Appends the open-now label as small green HTML after the name; the closed branch
                // uses red and the closed-now string.
                text = mArrayListPlaces.get(position).getName() + "<small><font color=#A8D324>   (" + mContext.getResources().getString(R.string.open_now) + ")" + "</font></small>";
                mTextViewPlaceName.setText(fromHtml((text)));
            } else {
                text = mArrayListPlaces.get(position).getName() + "<small><font color=#E21D1D>  (" + mContext.getResources().getString(R.string.closed_now) + ")" + "</font></small>";
                mTextViewPlaceName.setText(fromHtml((text)));
            }
            mTextViewAddress.setText(mArrayListPlaces.get(position).getAddress());

            mTextViewDistance.setText(Util.getDistanceInStringFormat(mArrayListPlaces.get(position).getDistance(), mContext));
            // A negative rating hides the bar, and any other value shows it with the rating cast
            // to float.
            if (mArrayListPlaces.get(position).getRating() < 0) {
                mRatingBar.setVisibility(View.GONE);
            } else {
                mRatingBar.setVisibility(View.VISIBLE);
                mRatingBar.setRating((float) mArrayListPlaces.get(position).getRating());
            }

        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        Spanned result;
        // From API level N the overload with a mode flag is used, and older levels use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);  // or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    class NormalViewHolder extends ViewHolder {

        //constructor
        NormalViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewLoadMore;

        FooterViewHolder(View itemView) {
            super(itemView);
            mTextViewLoadMore = (TextView) itemView.findViewById(R.id.btnLoadMorefooter);
            // Saving these views in adapter fields means that, if several footer holders are ever
            // created, the last one wins.
            mCardViewFooterLoadMore = (CardView) itemView.findViewById(R.id.loadmore_footer_cardview);
            mFooterView = mTextViewLoadMore;
            Log.d("test", "Inside FooterViewHolder class------->>>>>>>");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
