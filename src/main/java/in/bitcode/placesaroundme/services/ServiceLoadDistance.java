/*
 * Works out a driving distance from the user's location to each place in the start intent's "List"
 * extra, on a background AsyncTask, and returns the places sorted by that distance. Each place's
 * order field holds the metres returned by the remote service, or its getDistance value when a
 * request fails. The sorted list goes to the Handler that a bound client set through LocalBinder,
 * as the obj of a Message, and the service then stops itself.
 */
package in.bitcode.placesaroundme.services;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import in.bitcode.placesaroundme.model.Place;
import in.bitcode.placesaroundme.util.UserLocation;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceLoadDistance extends Service {

	private final IBinder binder = new LocalBinder();

	private ArrayList<Place> places;

	private Handler handler = null;

	/**
	 * Supplied by native code; its value is the URL prefix to which the origin latitude and
	 * longitude are appended.
	 */
	private native static String getPlacesDistanceAPI();

	/**
	 * The result is sent straight to this handler, so a bound client must set it before a task
	 * finishes; onDestroy drops the reference.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public class LocalBinder extends Binder {
		public ServiceLoadDistance getService() {
			return ServiceLoadDistance.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("test", "onStart service ===============  ");
		// A null intent carries no list to process, so the service stops instead of starting a
		// task.
		if (intent != null) {
			places = (ArrayList<Place>) intent
					.getSerializableExtra("List");
			new DistanceTask(places).execute((Object[]) null);
		} else {
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns the whole response body, turning each byte into one char, or an empty string on any
	 * failure; the connection manager is shut down in both cases.
	 */
	private String downloadContent(URI uri) {
		String result = "";
		HttpGet httpGet = new HttpGet(uri);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse;
			httpResponse = httpClient.execute(httpGet);
			InputStream inputStream = httpResponse.getEntity().getContent();
			StringBuffer stringBuffer = new StringBuffer();
			int c = 0;

			while ((c = inputStream.read()) != -1) {
				stringBuffer.append((char) c);
			}
			result = stringBuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result = "";

		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	public class DistanceComparator implements Comparator {

		public int compareDistance(Place placeA, Place placeB) {
			// Sorts ascending by order: orders 800 and 1200 give -400, so the 800-metre place
			// comes first.
			return placeA.getOrder() - placeB.getOrder();

		}

		@Override
		public int compare(Object placeA, Object placeB) {
			return compareDistance((Place) placeA, (Place) placeB);
		}
	}

	private class DistanceTask extends AsyncTask implements
			DialogInterface.OnCancelListener {

		private ArrayList<Place> places;

		public DistanceTask(ArrayList<Place> list) {
			places = list;
		}

		protected ArrayList<Place> computeDistances(Object... params) {

			// One request per place, each made in turn; a place whose download or parse fails
			// takes its straight-line distance in metres as its order and is sorted by it.
			for (int i = 0; i < places.size(); i++) {
				Log.d("test", "distance of place:" + places.get(i).getOrder());
				String result = "";
				// Builds prefix + origin "lat,lng" + "&destinations=" + place "lat,lng", then asks
				// for driving mode.
				String url = getPlacesDistanceAPI()
						+ UserLocation.getLatitude() + ","
						+ UserLocation.getLongitude() + "&destinations="
						+ places.get(i).getLatitude() + "," + places.get(i).getLongitude() 
						+ "&sensor=true&mode=driving";
				
				try {
					URI uri = new URI(url);
					result = downloadContent(uri);
					// Reads rows[0].elements[0].distance.value as an int; an empty body, a missing
					// key or an empty array throws, and the place goes to the fallback.
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("rows");
					JSONObject row = jsonArray.getJSONObject(0);
					JSONArray elements = row.getJSONArray("elements");
					JSONObject element = elements.getJSONObject(0);
					JSONObject distance = element.getJSONObject("distance");
					int d = distance.getInt("value");
					places.get(i).setOrder(d);
				} catch (Exception e) {
					e.printStackTrace();
					places.get(i).setOrder(places.get(i).getDistance());
				}
			}
			// The sort runs once, after every place is updated; the list is sorted in place and
			// the same list is returned.
			Collections.sort(places, new DistanceComparator());
			return places;
		}

		protected void deliverResult(ArrayList<Place> places) {
			Log.d("test", "finish............service thread =======>" + places.size());
			// Runs on the main thread through onPostExecute; the service stops itself before
			// posting the sorted list to the handler.
			stopSelf();
			Message msg = new Message();
			msg.obj = places;
			handler.sendMessage(msg);
		}

		@Override
		protected Object doInBackground(Object[] params) {

			return computeDistances(params);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Object o) {
			deliverResult((ArrayList<Place>) o);
		}

	}
}
