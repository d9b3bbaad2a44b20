/*
 * Serializable data holder for one place result, filled field by field through setters and read
 * through getters. Its only behaviour is ordering: compareTo casts its argument and delegates to
 * compareByOrder, which compares the order fields in ascending order. The list setters keep the
 * very list passed in, so later changes made through either reference show up in both.
 */
package in.bitcode.placesaroundme.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Place result. Its natural ordering comes from order, which defaults to -1, so places that never
 * had setOrder called sort before ranked ones. distance, in metres, defaults to -1, meaning unknown,
 * and the distance formatters print blank for -1; rating -1 means the place has no rating.
 */
public class Place implements Serializable, Comparable {
    private String id;
    private String name;
    private String address;
    private String icon;
    /**
     * Kept apart from reference; each has its own setter and getter and neither is derived from
     * the other.
     */
    private String photoReference;
    private String reference;
    private double latitude;
    private double longitude;
    private ArrayList<String> categories;
    private ArrayList<String> types;
    private ArrayList<Photo> photos;
    private int order = -1;
    private String phoneNumber;
    private String openStatus;
    private ArrayList<Review> reviews;
    /**
     * Defaults to false until setOpenNow is called, so an unknown status reads the same as closed.
     */
    private boolean openNow;
    private ArrayList<String> openingHours;
    private int distance = -1;
    private double rating = -1;

    public Place() {

    }

    /**
     * Returns the sign of this.order minus o.order without subtracting, so extreme values such as
     * Integer.MIN_VALUE cannot overflow. For orders 2 and 5 it returns -1, and for equal orders it
     * returns 0. A null o throws NullPointerException when o.order is read.
     */
    public int compareByOrder(Place o) {
        if (this.order > o.order) {
            return 1;
        } else if (this.order < o.order) {
            return -1;
        }
        return 0;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }

    public void setOpenNow(boolean openNow) {
        this.openNow = openNow;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhotos(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public boolean isOpenNow() {
        return openNow;
    }

    /**
     * Raw Comparable, so the argument arrives as Object; anything that is not a Place makes the
     * cast throw ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareByOrder((Place) o);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDistance() {
        return distance;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phoneNumber;
    }

    public void setPhotoReference(String photoReference) {
        this.photoReference = photoReference;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getPhotoReference() {
        return photoReference;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public String getAddress() {
        return address;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getReference() {
        return reference;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public double getRating() {
        return rating;
    }

    public void setOpeningHours(ArrayList<String> openingHours) {
        this.openingHours = openingHours;
    }

    public ArrayList<String> getOpeningHours() {
        return openingHours;
    }

    @Override
    public String toString() {
        // Joins the four fields with single spaces, and any null field prints as the text null,
        // e.g. "null Cafe null null" when only name is set.
        return id + " " + name + " " + address + " " + icon;
    }
}
