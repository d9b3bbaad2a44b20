/*
 * Holds one lazily created shared instance whose only state is a flag recording whether distance
 * loading is in progress.
 */
package in.bitcode.placesaroundme.util;

public class Model {

	private static Model model;
	private boolean isDistanceLoading;

	public static Model getInstance() {
		if (model == null) {
			model = new Model();
		}
		return model;
	}

	public boolean isDistanceLoading() {
		return isDistanceLoading;
	}

	public void setIsDistanceLoading(boolean isDistanceLoading) {
		this.isDistanceLoading = isDistanceLoading;
	}

}
