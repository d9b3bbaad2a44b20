package in.bitcode.placesaroundme.imageZoom;

import android.graphics.Bitmap;

/**
 * Every drawable with a Bitmap should implement this interface.
 */
public interface IBitmapDrawable {
    /**
     * Returns the bitmap this drawable draws.
     */
    Bitmap getBitmap();
}
