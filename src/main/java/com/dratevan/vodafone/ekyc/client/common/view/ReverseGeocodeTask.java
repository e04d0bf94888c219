/*
 * Runs a reverse geocode for fixed coordinates and passes the outcome to the callback as a
 * Location. The background step stores the address list in a field and always returns null. The
 * post-execute step then reads that field, so the two steps share state through addresses and not
 * through the task result.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.store.impl.Location;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the locality of the coordinates off the main thread and reports it through
 * callback.removeLocation as a Location.
 */
public class ReverseGeocodeTask extends AsyncTask<String, Integer, String> {

	private StoreManagerApi callback;

	/**
	 * These values are boxed and unboxed in geocode, so they must be non-null.
	 */
	private Double latitude, longitude;

	private List<Address> addresses = null;

	private Geocoder geocoder;

	@Override
	protected String doInBackground(String... params) {

		return geocode(params);

	}

	@Override
	protected void onPostExecute(String result) {

		deliverResult(result);

	}

	public ReverseGeocodeTask(StoreManagerApi callback, Double latitude, Double longitude, Context context) {

		this.callback = callback;

		this.latitude = latitude;

		this.longitude = longitude;

		geocoder = new Geocoder(context, Locale.ENGLISH);

	}

	protected String geocode(String... params) {
		try {
			// Asks for at most one result; if an IOException occurs, addresses keeps its null
			// value, which deliverResult reports as "ERG".
			addresses = geocoder.getFromLocation(this.latitude, this.longitude, 1);
		} catch (IOException e) {
			AppLogger.errorWithThrowable(e);

		}
		return null;

	}

	protected void deliverResult(String result) {

		super.onPostExecute(result);

		if (addresses != null && addresses.size() > 0) {
			// This variable holds the locality of the first address, whatever its name suggests.
			String errorCode = addresses.get(0).getLocality();

			// A non-empty locality yields a Location with that locality. A null or empty locality,
			// or an empty list, yields "CNF". A null list yields "ERG". For example, a single
			// address with a null locality gives CNF.
			if (errorCode != null && !(errorCode.isEmpty())) {
				callback.removeLocation(new Location(latitude, longitude, errorCode, ""));
			} else {
				callback.removeLocation(new Location(latitude, longitude, "CNF", ""));

			}
		} else {
			if (addresses == null) {
				callback.removeLocation(new Location(latitude, longitude, "ERG", ""));
			} else {
				callback.removeLocation(new Location(latitude, longitude, "CNF", ""));
			}
		}

	}
}
