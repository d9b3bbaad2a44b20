/*
 * A process-wide holder, created lazily by getInstance, for the current list of places and their
 * images. Screens share these lists through it. Both lists start null, so
 * allocPlacesPhotosArrayList or a setter must run before anyone adds to them.
 */
package in.bitcode.placesaroundme.setter;

import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.model.PlaceImage;

import java.util.ArrayList;

public class ModelPlacesAroundMe {
	
	public static ModelPlacesAroundMe modelPlacesAroundMe;
	private ArrayList<Place> mArrayListPlaces;
	private ArrayList<PlaceImage> mArrayListPlacesBitmap;
	
	public static ModelPlacesAroundMe getInstance(){
		if(modelPlacesAroundMe==null){
			modelPlacesAroundMe=new ModelPlacesAroundMe();
		}
		return modelPlacesAroundMe;
    }

	public ArrayList<Place> getmArrayListPlaces() {
		return mArrayListPlaces;
	}

	public void setmArrayListPlaces(ArrayList<Place> mArrayListPlaces) {
		this.mArrayListPlaces = mArrayListPlaces;
	}

	public ArrayList<PlaceImage> getmArrayListPlacesBitmap() {
		return mArrayListPlacesBitmap;
	}

	public void setmArrayListPlacesBitmap(
			ArrayList<PlaceImage> mArrayListPlacesBitmap) {
		this.mArrayListPlacesBitmap = mArrayListPlacesBitmap;
	}

    /**
     * Replaces any existing image list with a new empty one.
     */
    public void allocPlacesPhotosArrayList() {
        mArrayListPlacesBitmap=new ArrayList<>();
    }
}
