/*
 * Serializable value holder for one review, set and read through plain accessors with no checks.
 */
package in.bitcode.placesaroundme.model;

import java.io.Serializable;

/**
 * Review with author, text, rating and time, the time counted in seconds since the epoch.
 */
public class Review implements Serializable {
    String authorName;
    String text;
    long time;
    /**
     * Whole-number rating here, while Place stores its rating as a double.
     */
    int rating;

    public int getRating() {
        return rating;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getText() {
        return text;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, so the result is the class name and hash code, not the
        // author or text.
        return super.toString();
    }
}
