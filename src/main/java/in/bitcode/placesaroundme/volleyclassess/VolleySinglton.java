/*
 * Lazily creates one Volley request queue for the process from the context passed to the first
 * getInstance call; contexts passed to later calls are ignored.
 */
package in.bitcode.placesaroundme.volleyclassess;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySinglton {
	private static VolleySinglton instance;
	private RequestQueue requestQueue;
	
	private VolleySinglton(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}
	
	public static VolleySinglton getInstance(Context context) {
		if(instance == null ) {
			instance = new VolleySinglton(context);
		} 
		return instance;
	}
	
	public RequestQueue getRequestQue() {
		return requestQueue;
	}
}
