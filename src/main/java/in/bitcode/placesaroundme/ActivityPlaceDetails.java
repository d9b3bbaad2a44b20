/*
 * Shows the details of one place passed in the launching intent under "place_object", keeps its
 * favourite state in a local "favourites" SQLite table, and loads extra details with a Volley
 * request. initViews binds the views, opens the database and, when an intent is present, sets up
 * the toolbar, checks the favourite state and queues the request. The response handler parses
 * phone, hours, reviews and photos into the Place and into the shared reviewList and photoList,
 * then calls updateUi, which fills the views and hides the progress overlay. Button clicks go
 * through one onClick switch; tapping a photo opens a full-screen pager dialog with sharing, and
 * tapping a nearby place restarts this activity with that place.
 */
package in.bitcode.placesaroundme;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.bitcode.placesaroundme.adapters.AdapterPhotoPager;
import in.bitcode.placesaroundme.adapters.PopularPlacesAdapter;
import in.bitcode.placesaroundme.adapters.RecyclerAdapterPlacesPhotos;
import in.bitcode.placesaroundme.adapters.ReviewsAdapter;
import in.bitcode.placesaroundme.listener.GestureListener;
import in.bitcode.placesaroundme.model.Photo;
import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlacesData;
import in.bitcode.placesaroundme.model.Review;
import in.bitcode.placesaroundme.util.AppUtils;
import in.bitcode.placesaroundme.util.UserLocation;
import in.bitcode.placesaroundme.nestedListView.NonScrollableRecyclerView;
import in.bitcode.placesaroundme.volleyclassess.VolleySinglton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPlaceDetails extends AppCompatActivity implements OnClickListener {
    /**
     * Static interpolators shared by every animateFavourite run; the overshoot tension of 4.0
     * makes the icon's scale swing past 1.0 before it settles.
     */
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4.0f);
    private NonScrollableRecyclerView reviewsRecycler;
    private RecyclerView photosRecycler;
    private RecyclerView popularPlacesRecycler;
    private RecyclerAdapterPlacesPhotos photosAdapter;
    private ReviewsAdapter reviewsAdapter;
    private TextView nameText;
    private TextView ratingText;
    private TextView distanceText;
    private TextView phoneText;
    private TextView openHoursText;
    private TextView addressText;
    private TextView openNowText;
    /**
     * noReviewsCard and noPhotosCard stay hidden unless the parsed reviews or photos come back
     * empty.
     */
    private CardView favouriteCard, callCard, noReviewsCard, noPhotosCard, shareCard;
    private ImageView favouriteImage;
    private ImageView bannerImage;

    private TextView openHoursHeader, nearbyHeader;
    private RatingBar ratingBar;
    private FloatingActionButton mapButton,mapNavigateButton;
    private RelativeLayout progressLayout;
    /**
     * Set from the intent, then filled in by the response handler (phone, hours, reviews, photos)
     * and read by updateUi, onClick and the photo dialog.
     */
    private Place place;
    /**
     * Replaced by checkFavourite after initViews opens it, and closed in onDestroy.
     */
    private SQLiteDatabase database;
    private SQLiteOpenHelper dbHelper;
    /**
     * The same list objects are filled by the response handler, stored on the Place and held by
     * the adapters, so all three share them.
     */
    private ArrayList<Review> reviewList;
    private ArrayList<Photo> photoList;
    /**
     * Static, so the value is shared by every instance of this activity in the process;
     * checkFavourite, addToFavourites and removeFromFavourites set it, and onClick reads it to
     * choose between adding and removing.
     */
    public static boolean isFavourite;
    /**
     * Index of the page shown in the photo dialog; set when the dialog opens and on each page
     * change, and read by the share button to choose the bitmap.
     */
    private int currentPhotoPosition;

    /**
     * Spins the icon a full turn in 300 ms, then scales it in X and Y together from 0.2 to 1.0 in
     * another 300 ms, so the whole effect takes 600 ms; the parameter shadows the static field.
     */
    private void animateFavourite(final boolean isFavourite) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(favouriteImage, "rotation", 0.0f, 360.0f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(accelerateInterpolator);
        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(favouriteImage, "scaleX", 0.2f, 1.0f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(overshootInterpolator);
        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(favouriteImage, "scaleY", 0.2f, 1.0f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(overshootInterpolator);
        // One listener is enough because X and Y start together; the icon is swapped when the
        // scale-up begins, so the new icon grows into view after the spin.
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                if (isFavourite) {
                    favouriteImage.setImageResource(R.drawable.ic_favourite_red);
                } else {
                    favouriteImage.setImageResource(R.drawable.favourite);
                }
            }

            public void onAnimationEnd(Animator animation) {
            }
        });
        // Both scale animators wait for the rotation to end and then run at the same time.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
    }

    /**
     * Native method; its result is appended after "&key=" in both the details and banner URLs.
     */
    private native static String getAPIKey();

    /**
     * Native method; its result is the prefix the place reference is appended to in
     * fetchPlaceDetails.
     */
    private native static String getPlaceDetailsAPI();

    /**
     * Native method; its result is the prefix the first photo reference is appended to in
     * updateUi.
     */
    private native static String getPlaceBannerImage();

    private void initViews() {
        progressLayout = (RelativeLayout) findViewById(R.id.rel_layout_progress_bar);
        // The progress overlay stays up until updateUi, a parse failure or the
        // error callback hides it.
        progressLayout.setVisibility(View.VISIBLE);
        callCard = (CardView) findViewById(R.id.btnCall);
        favouriteCard = (CardView) findViewById(R.id.btn_favourite_place);
        shareCard = (CardView) findViewById(R.id.btn_share_place_details);
        noReviewsCard = (CardView) findViewById(R.id.txt_place_detail_no_reviews);
        noPhotosCard = (CardView) findViewById(R.id.txt_place_detail_no_photos);
        favouriteImage = (ImageView) findViewById(R.id.img_favourite_place);
        bannerImage = (ImageView) findViewById(R.id.img_place_detail_banner);
        nameText = (TextView) findViewById(R.id.txt_place_detail_place_name);
        ratingText = (TextView) findViewById(R.id.txt_place_detail_number_rating);
        distanceText = (TextView) findViewById(R.id.txt_place_detail_distance);
        phoneText = (TextView) findViewById(R.id.txt_place_detail_phone_number);
        openHoursText = (TextView) findViewById(R.id.txt_place_detail_open_hours);
        openHoursHeader = (TextView) findViewById(R.id.txt_place_detail_open_hours_header);
        addressText = (TextView) findViewById(R.id.txt_place_detail_place_address);
        openNowText = (TextView) findViewById(R.id.txt_place_detail_place_open);
        nearbyHeader = (TextView) findViewById(R.id.txt_place_detail_nearby_header);
        ratingBar = (RatingBar) findViewById(R.id.txt_place_detail_rating_bar);
        reviewsRecycler = (NonScrollableRecyclerView) findViewById(R.id.list_Reviews);
        reviewsRecycler.setNestedScrollingEnabled(false);
        popularPlacesRecycler = (RecyclerView) findViewById(R.id.recycler_popular_places);
        photosRecycler = (RecyclerView) findViewById(R.id.recycler_place_photos);
        // Opens the "favourites" database at version 1 through DatabaseHelper.
        dbHelper = new DatabaseHelper(this, "favourites", null, 1);
        database = dbHelper.getWritableDatabase();
        // The request is only queued here; Volley delivers the response on the main thread after
        // initViews returns, so reviewList and photoList below already exist when the handler
        // fills them.
        if (getIntent() != null) {
            place = (Place) getIntent().getSerializableExtra("place_object");
            Log.d("test123", "places name ==========>" + place.getName());
            setupToolbar();
            checkFavourite();
            fetchPlaceDetails();
        }
        // Lists and adapters start empty; the response handler fills the lists and updateUi hands
        // them back to the adapters.
        reviewList = new ArrayList<>();
        reviewsAdapter = new ReviewsAdapter(this, reviewList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reviewsRecycler.setLayoutManager(mLayoutManager);
        reviewsRecycler.setAdapter(reviewsAdapter);
        photoList = new ArrayList<>();
        photosAdapter = new RecyclerAdapterPlacesPhotos(this, photoList);
        // A new layout manager is needed because a RecyclerView rejects a layout manager that is
        // already attached to another one.
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photosRecycler.setLayoutManager(mLayoutManager);
        photosRecycler.setAdapter(photosAdapter);
        mapNavigateButton = (FloatingActionButton) findViewById(R.id.floating_map_navigate_btn);
        mapButton = (FloatingActionButton) findViewById(R.id.floating_map_btn);
        // All of these views are routed to the shared onClick switch, which picks the action by
        // view id.
        callCard.setOnClickListener(this);
        favouriteCard.setOnClickListener(this);
        shareCard.setOnClickListener(this);
        mapNavigateButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        // Each photo tap builds a fresh dialog whose pager starts at the tapped photo.
        photosRecycler.addOnItemTouchListener(new GestureListener(this, new GestureListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                final Dialog dialog = new Dialog(ActivityPlaceDetails.this);
                // The no-title feature has to be requested before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_image);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog fills the screen in both directions.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.viewpager_photos_places);
                TabLayout mTabLayout = (TabLayout) dialog.findViewById(R.id.tabDots);
                ImageView shareButton = (ImageView) dialog.findViewById(R.id.image_share);
                // The pager and dots are set up only when the place has photos. The tapped
                // position indexes photoList, the same list stored as the place's photos, so it
                // selects the same photo in the pager.
                if (place.getPhotos().size() != 0) {
                    viewPager.setAdapter(new AdapterPhotoPager(ActivityPlaceDetails.this, place.getPhotos()));
                    viewPager.setCurrentItem(position);
                    // Set directly because the page listener is added after setCurrentItem and
                    // does not report this first page.
                    currentPhotoPosition = position;
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }

                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int pagePosition) {
                            currentPhotoPosition =pagePosition;
                        }
                    });
                    // Builds one tab per pager page to serve as dots; passing true keeps the tabs
                    // in step if the adapter's data changes.
                    mTabLayout.setupWithViewPager(viewPager, true);
                }
                shareButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            // The bitmap comes from PlacesData's image list at the current page
                            // index, not from the place's photo objects; any failure while
                            // fetching it is caught by the outer catch and nothing is shared.
                            Bitmap photoBitmap = PlacesData.getInstance().getPlaceImages().get(currentPhotoPosition).getBitmap();
                            File file;
                            // Repeated shares of the same photo of the same place at the same
                            // distance write to the same file name in the external cache
                            // directory, replacing the earlier file.
                            String fileName = place.getName()+currentPhotoPosition+place.getDistance()+".png";
                            Log.d("test","POSITION ON CLICK : "+currentPhotoPosition);
                            File extStore = getApplicationContext().getExternalCacheDir();
                            file = new File(extStore, fileName);
                            // A photo that cannot be written is not shared.
                            try (FileOutputStream fileOutPutStream = new FileOutputStream(file)) {
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutPutStream);
                                fileOutPutStream.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, place.getName() + "\n\n" + place.getAddress() + "\n\n" + "Phone: " + place.getPhone() + "\n\nLocation Shared By : Places Around Me\n\nhttps://share.example/app");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
                            startActivity(Intent.createChooser(shareIntent, "Share photo"));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
                ((FloatingActionButton) dialog.findViewById(R.id.txt_cancel)).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }));
        // Tapping a nearby place finishes this screen and opens a new one for that place, so Back
        // does not return to this one. The position indexes PlacesData's places list, the same
        // list updateUi gives to PopularPlacesAdapter; the local place shadows the field.
        popularPlacesRecycler.addOnItemTouchListener(new GestureListener(this, new GestureListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                finish();
                Place place = PlacesData.getInstance().getPlaces().get(position);
                Intent detailIntent = new Intent(ActivityPlaceDetails.this, ActivityPlaceDetails.class);
                detailIntent.putExtra("place_object", place);
                startActivity(detailIntent);
            }
        }));
    }

    /**
     * Needs place to be set; enabling home-as-up is what makes onOptionsItemSelected receive
     * android.R.id.home.
     */
    private void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(place.getName());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Returns today's entry from the opening hours with the day name removed and every ":00"
     * stripped, or null when there are no hours or parsing fails. For example, on a Tuesday
     * DAY_OF_WEEK is 3, so index 1 is read; "Tuesday: 9:00 AM – 5:00 PM" becomes "9 AM – 5 PM",
     * while "9:30" stays as it is. On Sunday 1 - 2 is -1, so index 6 is used.
     */
    private String getTodayOpenTime() {
        try {
            GregorianCalendar calendar = new GregorianCalendar();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
            int toDay = calendar.get(Calendar.DAY_OF_WEEK);
            Log.d("test", "Today Int returned by the Android System is: " + (toDay - 2));
            ArrayList<String> OpeningHours = place.getOpeningHours();
            // When there are no opening hours, both the header and the text are hidden,
            // and the method falls through to return null.
            if (place.getOpeningHours() == null || place.getOpeningHours().size() == 0) {
                openHoursHeader.setVisibility(View.GONE);
                openHoursText.setVisibility(View.GONE);
            } else {
                String time;
                // The calendar counts from Sunday (1), the weekday list starts on Monday
                if (toDay - 2 < 0) {
                    time = OpeningHours.get(6);
                } else {
                    time = OpeningHours.get(toDay - 2);
                }
                // Splitting on colon plus space separates the day name without splitting times
                // such as "9:00"; an entry without ": " throws at times[1], which is caught, and
                // null is returned.
                String[] times = time.split(": ");
                time = times[1];
                Log.d("test", "Open Time for today is : " + time);
                time = time.trim().replace(":00", "");
                return time;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears the flag whether or not a row matched; returns true when at least one favourites row
     * with that placeid was deleted.
     */
    public boolean removeFromFavourites(String placeId) {
        isFavourite = false;
        return database.delete("favourites", "placeid=?", new String[]{placeId}) > 0;
    }

    /**
     * Builds the URL as details prefix + place reference + "&sensor=true&key=" + key; with a null
     * request body, JsonObjectRequest sends a GET.
     */
    public void fetchPlaceDetails() {

        String url = getPlaceDetailsAPI() + place.getReference() + "&sensor=true&key=" + getAPIKey();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(url, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray;
                JSONObject jObject;
                try {
                    jObject = response.getJSONObject("result");
                    String mobileNumber = "";
                    // When both numbers exist, the international one wins because it is read
                    // second; with neither, the phone becomes "", which updateUi shows as "-" and
                    // which makes phone taps do nothing.
                    if (jObject.has("formatted_phone_number") || jObject.has("international_phone_number")) {
                        mobileNumber = jObject.optString("formatted_phone_number", mobileNumber);
                        mobileNumber = jObject.optString("international_phone_number", mobileNumber);
                    }
                    place.setPhone(mobileNumber);
                    ArrayList<String> OpeningHours;
                    // A place without "opening_hours" gets an empty list, which makes
                    // getTodayOpenTime hide the hours header and text.
                    if (jObject.has("opening_hours")) {
                        OpeningHours = new ArrayList<>();
                        JSONObject hoursObject = jObject.getJSONObject("opening_hours");
                        // Without "open_now" the place is taken as closed, as without opening hours.
                        place.setOpenNow(hoursObject.optBoolean("open_now"));
                        JSONArray array;
                        // Each weekday_text line is kept as is, for example "Monday: 9:00 AM –
                        // 5:00 PM"; getTodayOpenTime expects seven lines starting with Monday.
                        if (hoursObject.has("weekday_text")) {
                            array = hoursObject.getJSONArray("weekday_text");
                            for (int i = 0; i < array.length(); i++) {
                                OpeningHours.add(array.getString(i));
                            }
                        }
                    } else {
                        OpeningHours = new ArrayList<>();
                    }
                    place.setOpeningHours(OpeningHours);
                    // author_name, text and time are read with getString and getLong, so a review
                    // missing any of them throws JSONException, which skips the rest of the
                    // parsing and updateUi; rating is optional.
                    if (jObject.has("reviews")) {
                        jsonArray = jObject.getJSONArray("reviews");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject reviewObject = jsonArray.getJSONObject(i);
                            Review review = new Review();
                            review.setAuthorName(reviewObject.getString("author_name"));
                            review.setText(reviewObject.getString("text"));
                            review.setTime(reviewObject.getLong("time"));
                            if (reviewObject.has("rating")) {
                                review.setRating(reviewObject.getInt("rating"));
                            }
                            // Reviews are appended to the shared reviewList, the same list the
                            // reviews adapter holds.
                            reviewList.add(review);
                        }
                    }
                    place.setReviews(reviewList);
                    // With no reviews the placeholder card appears; INVISIBLE keeps the list's
                    // space in the layout, unlike GONE.
                    if (reviewList == null || reviewList.size() == 0) {
                        noReviewsCard.setVisibility(View.VISIBLE);
                        reviewsRecycler.setVisibility(View.INVISIBLE);
                    }
                    if (jObject.has("types")) {
                        jsonArray = jObject.getJSONArray("types");
                        String placesType = "";
                        for (int i = 0; i < 2 && i < jsonArray.length(); i++) {
                            placesType = jsonArray.getString(i) + " | ";
                        }
                    }
                    // height, width and photo_reference are all required; a missing one aborts
                    // parsing the same way as a bad review.
                    if (jObject.has("photos")) {
                        jsonArray = jObject.getJSONArray("photos");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject photoObject = jsonArray.getJSONObject(i);
                            Photo photo = new Photo();
                            photo.setHeight(photoObject.getInt("height"));
                            photo.setWidth(photoObject.getInt("width"));
                            photo.setPhotoReference(photoObject.getString("photo_reference"));
                            photoList.add(photo);
                        }
                    }
                    place.setPhotos(photoList);
                    // With no photos the placeholder card appears and the list keeps its space.
                    if (photoList == null || photoList.size() == 0) {
                        noPhotosCard.setVisibility(View.VISIBLE);
                        photosRecycler.setVisibility(View.INVISIBLE);
                    }
                    // Reached only when every step above parsed without a JSONException.
                    updateUi();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the overlay is hidden, but the views keep their layout
                    // defaults because updateUi is not called.
                    progressLayout.setVisibility(View.INVISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the overlay is hidden; no details are shown
                // and nothing is retried.
                progressLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Adds the request to the app-wide Volley queue; the response arrives later through the
        // listeners above.
        VolleySinglton.getInstance(getApplicationContext()).getRequestQue().add(jsObjRequest);
    }

    /**
     * Hiding the overlay is the last step inside the try, so it runs only when every earlier step
     * succeeds; any exception is printed and the rest of the updates are skipped.
     */
    public void updateUi() {
        try {
            if (!(photoList == null || photoList.size() == 0)) {
                // Banner URL is banner prefix + first photo reference + "&sensor=true&key=" + key;
                // ImageLoader loads it into bannerImage in the background.
                String BannerImageUrl = getPlaceBannerImage() + photoList.get(0).getPhotoReference() + "&sensor=true&key=" + getAPIKey();
                ImageLoader.getInstance().displayImage(BannerImageUrl, bannerImage);
            }
            nameText.setText(place.getName());
            // Only the closed state changes the colour, to red; the open state keeps the layout's
            // text colour.
            if (place.isOpenNow()) {
                openNowText.setText(getResources().getString(R.string.open_now));
            } else {
                openNowText.setText(getResources().getString(R.string.closed_now));
                openNowText.setTextColor(Color.RED);
            }
            ratingBar.setRating((float) place.getRating());
            // A rating of -1.0 marks a place with no rating, and the label shows "0.0" for it; a
            // rating of 4.3 shows "4.3".
            if (place.getRating() == -1.0) {
                ratingText.setText("0.0");
            } else {
                ratingText.setText(place.getRating()+ "");
            }
            distanceText.setText(AppUtils.formatDistanceRounded(place.getDistance(), this) + " " + getResources().getString(R.string.away));
            // The response handler always sets the phone, even to "", so the comparison has a
            // value to test; an empty phone shows "-".
            if (!place.getPhone().equals("")) {
                phoneText.setText(place.getPhone());
            } else if (place.getPhone().equals("")) {
                phoneText.setText("-");
            }
            // When getTodayOpenTime returns null, TextView shows empty text.
            openHoursText.setText(getTodayOpenTime());
            addressText.setText(place.getAddress());
            reviewsAdapter.setReviews(reviewList);
            photosAdapter.setPhotos(photoList);
            // The nearby list comes from PlacesData; when it is null, the header and the list are
            // hidden instead.
            ArrayList<Place> nearestPlaces = PlacesData.getInstance().getPlaces();
            if (nearestPlaces != null) {
                PopularPlacesAdapter mAdapter = new PopularPlacesAdapter(this, nearestPlaces);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
                ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
                popularPlacesRecycler.setLayoutManager(mLayoutManager);
                popularPlacesRecycler.setAdapter(mAdapter);
            } else {
                nearbyHeader.setVisibility(View.INVISIBLE);
                popularPlacesRecycler.setVisibility(View.INVISIBLE);
            }
            progressLayout.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current place as a row in "favourites"; a null phone is stored as "NA". insert
     * returns -1 on failure, so the flag, animation and centred toast happen only when a row was
     * written.
     */
    public void addToFavourites() {
        ContentValues values = new ContentValues();
        values.put("placeid", place.getId());
        values.put("placename", place.getName());
        values.put("placeaddress", place.getAddress());
        values.put("placedistance", place.getDistance());
        values.put("placereff", place.getReference());
        values.put("placephone", place.getPhone() != null ? place.getPhone() : "NA");
        values.put("placelat", place.getLatitude());
        values.put("placelog", place.getLongitude());
        values.put("placerate", place.getRating() == -1.0 ? Double.valueOf(-1.0d) : place.getRating());
        if (database.insert("favourites", "", values) >= 0) {
            isFavourite = true;
            animateFavourite(true);
            Toast toast = Toast.makeText(this, getResources().getString(R.string.place_added_in_fav), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Reads every favourites row by column index, so the table's column order must match indexes 0
     * to 7 and 9 used here. The flag ends up true, and the icon red, only when some row's id
     * equals the place's id.
     */
    public void checkFavourite() {
        try {
            Cursor cursor;
            ArrayList<Place> placesList = new ArrayList<>();
            // The helper and database are reopened here; the ones opened in initViews are closed.
            database.close();
            dbHelper = new DatabaseHelper(this, "favourites", null, 1);
            database = dbHelper.getWritableDatabase();
            placesList.clear();
            cursor = this.database.query("favourites", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Place item = new Place();
                item.setId(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setAddress(cursor.getString(2));
                item.setPhone(cursor.getString(3));
                item.setLatitude(cursor.getDouble(4));
                item.setLongitude(cursor.getDouble(5));
                item.setRating(cursor.getDouble(6));
                item.setDistance(cursor.getInt(7));
                item.setReference(cursor.getString(9));
                placesList.add(item);
            }
            cursor.close();
            // An empty table leaves the loop below without any rows, so the flag is cleared here
            // instead.
            if (placesList.size() == 0) {
                isFavourite = false;
            }
            // Each non-matching row sets false and the first match sets true and returns; for rows
            // A then B with the place B, A sets false and B sets true.
            Iterator<Place> it = placesList.iterator();
            while (it.hasNext()) {
                if (it.next().getId().equals(place.getId())) {
                    isFavourite = true;
                    favouriteImage = (ImageView) findViewById(R.id.img_favourite_place);
                    favouriteImage.setImageResource(R.drawable.ic_favourite_red);
                    return;
                }
                isFavourite = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cases that build intent break to the shared startActivity at the end; cases that start their
     * own activity, or do nothing, return early.
     */
    public void onClick(View v) {
        String appLink;
        Intent intent=null;
        switch (v.getId()) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed; an empty phone opens the dialer with no number.
            case R.id.btnCall:
                intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + place.getPhone()));
                break;
            // Not a favourite yet: add it at once. Already a favourite: ask for confirmation
            // first, then remove it and animate back to the plain icon.
            case R.id.btn_favourite_place:
                if (!isFavourite) {
                    addToFavourites();
                    return;
                } else {
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.remove_favourite_header)).setMessage(getResources().getString(R.string.remove_favourite)).setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            removeFromFavourites(place.getId());
                            removeFromFavourites(place.getId());
                            animateFavourite(false);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
            // The shared text holds name, address, phone and a directions link from the user's
            // location (read from UserLocation) to the place.
            case R.id.btn_share_place_details:
                appLink = "https://maps.google.com/maps?saddr=" + UserLocation.getLatitude() + "," + UserLocation.getLongitude() + "&daddr=" + place.getLatitude() + "," + place.getLongitude();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_TEXT, place.getName() + "\n\n" + place.getAddress() + "\n\nPhone: " + place.getPhone() + "\n\n" + appLink + "\n\nLocation Shared By : Places Around Me\n\nhttps://share.example/app");
                startActivity(Intent.createChooser(shareIntent, "Share via..."));
                return;
            // Opens the map screen with the same Place under the same "place_object" key.
            case R.id.floating_map_btn:
                intent = new Intent(this, ActivityPlaceDetailMap.class);
                intent.putExtra("place_object", place);
                break;

            // Opens the same directions link with ACTION_VIEW so any app that handles the link can
            // show the route.
            case R.id.floating_map_navigate_btn:
                appLink = "https://maps.google.com/maps?saddr=" + UserLocation.getLatitude() + "," + UserLocation.getLongitude() + "&daddr=" + place.getLatitude() + "," + place.getLongitude();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
                return;
            // Tapping the phone text dials only when there is a number; when "-" is shown the
            // phone is "", so the tap does nothing.
            case R.id.txt_place_detail_phone_number:
                if (!place.getPhone().equals("")) {
                    intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + place.getPhone()));
                    break;
                }
                return;
            default:
                return;
        }
        // Reached only from cases that break after setting intent, so it is never null here.
        startActivity(intent);
    }

    /**
     * The theme is applied before setContentView so the layout is inflated with it; initViews then
     * does the rest of the setup.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        setContentView(R.layout.activity_place_detail_view);
        initViews();
    }

    protected void onDestroy() {
        // Closes the database opened most recently, the one checkFavourite reopened.
        database.close();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button.
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back here; the call to super still runs for every menu item.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
