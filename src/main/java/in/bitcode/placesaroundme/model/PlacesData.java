/*
 * Single shared holder for the current place list and its images, reached through getInstance so
 * that every caller sees the same lists.
 */
package in.bitcode.placesaroundme.model;

import java.util.ArrayList;

public class PlacesData {
    private ArrayList<Place> places;
    private ArrayList<PlaceImage> placeImages;
    //Called with Android Activities can access this object
    public static PlacesData instance;

    public static PlacesData getInstance() {
        if (PlacesData.instance == null) {
            PlacesData.instance = new PlacesData();
        }
        return (PlacesData.instance);
    }

    public void setPlaces(ArrayList<Place> places) {
        this.places = places;
    }

    public ArrayList<Place> getPlaces() {
        return places;
    }

    public void setPlaceImages(ArrayList<PlaceImage> placeImages) {
        this.placeImages = placeImages;
    }

    public ArrayList<PlaceImage> getPlaceImages() {
        return placeImages;
    }

    /**
     * Swaps in a new empty list instead of clearing the old one, so a caller still holding the
     * previous list keeps its images.
     */
    public void clearPlaceImages() {
        placeImages = new ArrayList<PlaceImage>();
    }
}
