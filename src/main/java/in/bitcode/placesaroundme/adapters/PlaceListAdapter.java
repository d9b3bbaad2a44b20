/*
 * Lists nearby places as cards in a RecyclerView, followed by one footer card for loading more.
 * The item count and the view type together put the footer at the position just past the last
 * place. Place rows are bound from the list; the footer is never bound. When the footer holder is
 * created, it stores its card and button in adapter fields, which showFooter then uses to reveal
 * the card and hand the button to the caller. setPlaces swaps the list and refreshes every row.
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
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.AppUtils;

import java.util.ArrayList;

public class PlaceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by FooterHolder's constructor. It is null until a footer holder has been created, and it
     * is replaced if another one is created.
     */
    private CardView footerCard;
    private View footerButton;
    private Context context;
    private ArrayList<Place> places;


    public PlaceListAdapter(Context context, ArrayList<Place> places) {
        this.context = context;
        this.places = places;
    }

    @Override
    public int getItemCount() {
        // A null list gives no items at all, and an empty list gives only the footer. Otherwise
        // there is one row per place plus the footer: 3 places give 4 items, with the footer at
        // position 3.
        if (places == null) {
            return 0;
        } else if (places.size() == 0) {
            return 1;
        } else {
            return places.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size is the footer, type 1; every other position keeps
        // the default type 0. This is not reached with a null list, since the count is then 0.
        if (position == places.size()) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are inflated against the parent for their layout parameters but not
        // attached; RecyclerView adds them itself.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footerview, parent, false);

            return new FooterHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.placeview, parent, false);
            return new ClickablePlaceHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Only place rows are bound, since the footer needs no data. Any exception, such as
            // one from a null open status, is printed, and the row keeps whatever was set before
            // it.
            if (holder instanceof ClickablePlaceHolder)
                ((ClickablePlaceHolder) holder).bind(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Html.fromHtml with a mode flag needs API 24 (N); older versions use the one-argument form,
     * which parses the same way as the legacy mode.
     */
    private static Spanned toSpanned(String html) {
        Spanned result;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    /**
     * Makes the footer card visible and returns its load-more button so the caller can attach a
     * listener. A footer holder must have been created first, since both fields are set in its
     * constructor.
     */
    public View showFooter() {
        footerCard.setVisibility(View.VISIBLE);
        return footerButton;
    }

    /**
     * Holds the child views of a place card and fills them by position from the adapter's current
     * list.
     */
    class PlaceHolder extends RecyclerView.ViewHolder {


        private TextView nameView;
        private TextView addressView;
        private TextView distanceView;
        private TextView statusView;
        private RatingBar ratingBar;

        PlaceHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtPlaceName);
            addressView = (TextView) view.findViewById(R.id.txtPlaceAddress);
            distanceView = (TextView) view.findViewById(R.id.txtPlaceDistance);
            statusView = (TextView) view.findViewById(R.id.txtPlaceStatus);
            ratingBar = (RatingBar) view.findViewById(R.id.rating);
        }

        /**
         * The open status is "true", "false" or "NA"; any other value
         * leaves placeStatus null.
         */
        void bind(int position) {

            String placeStatus = null;

            if (places.get(position).getOpenStatus().equals("true")) {
                placeStatus = "<small><font color=#A8D324>" + "   (" + context.getResources().getString(R.string.open_now) + ")</font></small>";
            } else if (places.get(position).getOpenStatus().equals("false")) {
                placeStatus = "<small><font color=#E21D1D>" + "  (" + context.getResources().getString(R.string.closed_now) + ")</font></small>";
            } else if(places.get(position).getOpenStatus().equals("NA")) {
                placeStatus = "<small><font color=#666666>" + "   (" + context.getResources().getString(R.string.not_available) + ")</font></small>";
            }

            // The status is only shown for a known status
            nameView.setText(places.get(position).getName());
            if (placeStatus != null) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(toSpanned(placeStatus));
            } else {
                statusView.setVisibility(View.GONE);
            }
            addressView.setText(places.get(position).getAddress());
            distanceView.setText(AppUtils.formatDistance(places.get(position).getDistance(),context));

            // A negative rating hides the bar with INVISIBLE, so it still takes its space.
            if (places.get(position).getRating() < 0) {
                ratingBar.setVisibility(View.INVISIBLE);
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setRating((float) places.get(position).getRating());
            }

        }
    }

    class ClickablePlaceHolder extends PlaceHolder {
        ClickablePlaceHolder(View view) {
            super(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    /**
     * Looks up the footer's card and button and stores them in the adapter for showFooter.
     */
    private class FooterHolder extends RecyclerView.ViewHolder {
        TextView loadMoreButton;

        FooterHolder(View view) {
            super(view);

            // This TextView acts as the footer's button and is the view that showFooter returns.
            loadMoreButton = (TextView) view.findViewById(R.id.btnLoadMorefooter);
            footerCard = (CardView) view.findViewById(R.id.loadmore_footer_cardview);
            footerButton = loadMoreButton;

            Log.d("test", "Inside FooterViewHolder class------->>>>>>>");


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

}
