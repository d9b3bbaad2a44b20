/*
 * A Serializable value holder for one review: reviewer name, review text, an integer rating and a
 * long timestamp, each read and written through plain getters and setters.
 */
package in.bitcode.placesaroundme.setter;

import java.io.Serializable;

public class SetterReview implements Serializable {
	

	private String mName;
	private String mReview;
	private int userRating;

	public int getUserRating() {
		return userRating;
	}

	public void setUserRating(int userRating) {
		this.userRating = userRating;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	private long timestamp;

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmReview() {
		return mReview;
	}

	public void setmReview(String mReview) {
		this.mReview = mReview;
	}

}
