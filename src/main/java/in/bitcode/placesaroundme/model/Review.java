package in.bitcode.placesaroundme.model;

import java.io.Serializable;

/**
 * Review with text, rating and time. time is an int, so it cannot hold a millisecond timestamp
 * without overflow; it fits values counted in seconds.
 */
public class Review implements Serializable {
    String text;
    int time;
    int rating;

    public int getRating() {
        return rating;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public String toString() {
        // Gives the default Object form (class name and hash), not the review contents.
        return super.toString();
    }
}
