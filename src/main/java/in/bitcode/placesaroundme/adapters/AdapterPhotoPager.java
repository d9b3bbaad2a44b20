/*
 * Pages through a place's photos in zoomable image views, downloading each photo the first time
 * its page is built. Bitmaps are cached in the PlaceImage list from the PlacesData singleton,
 * which RecyclerAdapterPlacesPhotos also fills, so a photo already loaded there is shown without a
 * download. The list is read once in the constructor and needs one entry for each photo, at
 * matching positions.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.imageZoom.ImageViewTouch;
import in.bitcode.placesaroundme.model.PlaceImage;
import in.bitcode.placesaroundme.model.PlacesData;
import in.bitcode.placesaroundme.model.Photo;

import java.util.ArrayList;

public class AdapterPhotoPager extends PagerAdapter {

    private Context context;
    private ArrayList<Photo> photos;
    private ArrayList<PlaceImage> models;

    public AdapterPhotoPager(Context context, ArrayList<Photo> photos) {
        this.context = context;
        this.photos = photos;
        // Read once here; if PlacesData is later given a new list, this adapter does not see it.
        this.models = PlacesData.getInstance().getPlaceImages();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = View.inflate(context, R.layout.item_photo_pager, null);
        final ImageViewTouch imageView = (ImageViewTouch) view.findViewById(R.id.img_photo_pager);


        try {

            // A position with no entry in models throws. The catch below prints it, and the page
            // is still added, without an image.
            if (models.get(position).getBitmap() == null) {

                // The same value of getHeight() goes into both the first segment and maxheight.
                String imageUrl = getPlacePhotosAPI() + photos.get(position).getHeight()
                        + "&maxheight=" + photos.get(position).getHeight()
                        + "&photoreference=" + photos.get(position).getPhotoReference()
                        + "&sensor=true"
                        + "&key=" + getAPIKey();

                Log.d("test123", "Bitmap is not available, Downloading Image...... :" + position );

                // The string from getPlacePhotosAPI is followed directly by the height, so it must
                // end where that value is expected. Loading is asynchronous: the callback stores
                // the bitmap in this position's slot, hands the list back to PlacesData and shows
                // the bitmap in the view captured when this page was built.
                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        models.get(position).setBitmap(loadedImage);
                        PlacesData.getInstance().setPlaceImages(models);
                        imageView.setImageBitmap(loadedImage);
                    }
                });

            } else {
                Log.d("test123", "Bitmap already available, Setting image from Model Arraylist RecyclerAdapterPlacesPhotos:" + position );

                Bitmap bmap = models.get(position).getBitmap();

                if (bmap != null) {
                    imageView.setImageBitmap(bmap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs in every case, including after an exception, so each instantiated page is in the
        // container.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of item_photo_pager to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    /**
     * Native: implemented in a JNI library that must already be loaded when these are called;
     * together they supply the start of the request URL and the key.
     */
    private static native String getAPIKey();

    private static native String getPlacePhotosAPI();

}
