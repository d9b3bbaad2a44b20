/*
 * Shows a place's photos in a RecyclerView, downloading each one the first time its row is bound
 * and caching the bitmap for later binds and for AdapterPhotoPager. setPhotos resets the
 * PlacesData cache and publishes one empty PlaceImage per photo, in photo order, and it must run
 * before rows are bound. Binding reads the cached bitmap from PlacesData. A download writes into
 * the adapter's own slot for that position and then publishes the adapter's list to PlacesData
 * again.
 */
package in.bitcode.placesaroundme.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.bitcode.placesaroundme.R;
import in.bitcode.placesaroundme.model.PlaceImage;
import in.bitcode.placesaroundme.model.PlacesData;
import in.bitcode.placesaroundme.model.Photo;

import java.util.ArrayList;

public class RecyclerAdapterPlacesPhotos extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<Photo> photos;
    /**
     * Empty after construction; setPhotos fills it with one slot per photo.
     */
    private ArrayList<PlaceImage> models;

    public RecyclerAdapterPlacesPhotos(Context context, ArrayList<Photo> photos) {
        this.context = context;
        this.photos = photos;
        models = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoHolder((PhotoHolder) holder, position);
    }

    public void bindPhotoHolder(final PhotoHolder holder, final int position) {

        try {

            // Reads the list held by PlacesData, which setPhotos set to this adapter's models. A
            // missing entry throws, the catch prints it, and the recycled row keeps its previous
            // image.
            if (PlacesData.getInstance().getPlaceImages().get(position).getBitmap() == null) {

                // The string from getPlacePhotosAPI is followed directly by the height, so it must
                // end where that value is expected.
                String imageUrl = getPlacePhotosAPI() + photos.get(position).getHeight()
                        + "&maxheight=" + photos.get(position).getHeight()
                        + "&photoreference=" + photos.get(position).getPhotoReference()
                        + "&sensor=true"
                        + "&key=" + getAPIKey();

                Log.d("test123", "Bitmap is not available, Downloading Image...... :" + position );
                // Captured before the asynchronous load, so the callback writes into this
                // position's slot even if setPhotos replaces models in the meantime.
                final PlaceImage slot = models.get(position);

                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Runs later, when the download finishes; by then the holder may be
                        // showing a different position after recycling, and then keeps its image.
                        slot.setBitmap(loadedImage);
                        PlacesData.getInstance().setPlaceImages(models);
                        // getAdapterPosition returns NO_POSITION (-1) while the holder's position
                        // is not known; that never matches, so no image is set then.
                        if (holder.getAdapterPosition() == position) {
                            holder.imageView.setImageBitmap(loadedImage);
                        }
                    }
                });

            } else {
                Log.d("test123", "Bitmap already available, Setting image from Model ArrayList RecyclerAdapterPlacesPhotos:" + position );

                Bitmap bmap = PlacesData.getInstance().getPlaceImages().get(position).getBitmap();

                if (bmap != null) {
                    holder.imageView.setImageBitmap(bmap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Replaces the photo list and rebuilds the cache slots, one empty PlaceImage per photo: 5
     * photos give 5 slots at positions 0–4. Bitmaps loaded for the previous photos are dropped
     * from the cache.
     */
    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;

        notifyDataSetChanged();

        PlacesData.getInstance().clearPlaceImages(); // Init PlaceImages with null bitmaps

        // A new models list, so a second call starts from empty slots.
        models = new ArrayList<>();
        for (int i = 0; i < this.photos.size(); i++) {
            PlaceImage image = new PlaceImage();
            models.add(image);
        }

        PlacesData.getInstance().setPlaceImages(models);
    }


    public PhotoHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_places_photos_list, parent, false);

        return new PhotoHolder(v);
    }


    /**
     * Holds the single image view of a photo row. Its image changes only through a bind, or
     * through a download whose position still matches.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        PhotoHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) this.itemView.findViewById(R.id.img_place_detail_image);
        }

    }

    /**
     * Native: implemented in a JNI library that must be loaded before these run; they supply the
     * key and the start of the request URL.
     */
    private static native String getAPIKey();

    private static native String getPlacePhotosAPI();

}
