/*
 * Holds one Bitmap behind a plain getter and setter, marked Serializable like the other model
 * classes.
 */
package in.bitcode.placesaroundme.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PlaceImage implements Serializable {
    Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
