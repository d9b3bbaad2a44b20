/*
 * Lists a place's reviews, each showing author, short date, text and star rating. The RecyclerView
 * callbacks delegate to createHolder and bindHolder on the concrete ReviewHolder. setReviews
 * replaces the list and refreshes every row, and review times are read as seconds and formatted by
 * formatDate.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.model.Review;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ReviewsAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Review> reviews;

    public ReviewsAdapter(Context context, ArrayList<Review> reviews) {
        this.context = context;
        this.reviews = reviews;
    }

    @Override
    public int getItemCount() {
        // Logs on every call, and RecyclerView asks for the count often, so this fires repeatedly
        // during layout and scrolling. The list must be non-null here and in bindHolder.
        Log.d("test", "Number of Reviews: " + reviews.size());
        return reviews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ReviewHolder) holder, position);
    }

    public void bindHolder(ReviewHolder holder, int position) {

        // Any exception while filling the row is printed. Fields set before it keep their new
        // values, and the rest keep what the recycled row showed.
        try {
            holder.nameView.setText(reviews.get(position).getAuthorName());
            holder.dateView.setText(formatDate((reviews.get(position)).getTime()));
            holder.reviewView.setText(reviews.get(position).getText());
            // The review's rating is passed directly to RatingBar.setRating, which takes a float.
            holder.ratingBar.setRating(reviews.get(position).getRating());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The new list must be non-null, since getItemCount reads its size.
     */
    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;

        notifyDataSetChanged();
    }

    public static class ReviewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView dateView;
        TextView reviewView;
        RatingBar ratingBar;

        public ReviewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.txt_name);
            dateView = (TextView) itemView.findViewById(R.id.txt_date);
            reviewView = (TextView) itemView.findViewById(R.id.txt_reviews);
            ratingBar = (RatingBar) itemView.findViewById(R.id.txt_place_detail_user_rating);
        }
    }

    public ReviewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reviews, parent, false);

        return new ReviewHolder(v);
    }

    /**
     * Treats the value as seconds since the epoch; multiplied by 1000 it becomes milliseconds, so
     * 1500 becomes 1,500,000. The calendar uses the device's default time zone. The pattern "dd
     * MMM" gives a two-digit day and a short month name, with no year.
     */
    private String formatDate(long timeDate) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(timeDate * 1000);
        return DateFormat.format("dd MMM", calendar).toString();
    }
}
