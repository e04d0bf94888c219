/*
 * A background task that fetches the cities for the form's home circle and stores them in
 * UceCifFragment as a name-to-id map. cityType decides whether localCityMap or refCityMap is
 * filled. runInBackground calls customerFacade.fetchCities only when form.customerData is set and
 * otherwise returns null. handleResponse parses a success payload and opens
 * form.showSearchList(cityType), while a failure payload leads to an upgrade dialog or an alert.
 * Every path ends by setting form.submitInProgress to false.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.HashMap;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class CityLoadTask extends BaseProgressTask {

	final UceCifFragment form;
	private Context activity;
	private String userId = "";
	private String token = "";
	private String deviceId = "";
	/**
	 * A map is filled only for "LOCAL_CITY" or "REF_CITY", compared without case. Any other
	 * non-empty value fills nothing but still reaches showSearchList.
	 */
	private String cityType = "";

	public CityLoadTask(UceCifFragment targetForm, Activity activity, String userId, String token,
			String deviceId, String cityType) {
		super(activity, true);
		this.form = targetForm;
		this.activity = activity;
		this.userId = userId;
		this.token = token;
		this.deviceId = deviceId;
		this.cityType = cityType;
	}

	@Override
	protected Response runInBackground(Void... arg0) {
		Response response = null;

		// Without customerData the Response stays null, and handleResponse then only resets
		// submitInProgress after the superclass call.
		if (form.customerData != null) {
			response = form.customerFacade.fetchCities(activity, form.homeCircle, userId, token,	deviceId);
		}

		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try{
			super.handleResponse(response);

			if (response != null) {

				// data is null when the response carries no payload, which sends control to the
				// connectivity branch further down.
				String data = response.getData() == null ? null : response.getData().toString();

				try {
					if (data != null) {

						if (response.isSuccess()) {

							JSONArray customerCityArray=null;

							customerCityArray=JsonUtils.parseArray(data);

							if (customerCityArray != null ) {

								// A new map replaces the old one on each successful load, so
								// cities from an earlier call are dropped rather than merged.
								if (cityType.equalsIgnoreCase("LOCAL_CITY")) {
									form.localCityMap = new HashMap<String, String>();
								} else if (cityType.equalsIgnoreCase("REF_CITY")) {
									form.refCityMap = new HashMap<String, String>();
								}

								for (int i = 0; i < customerCityArray.length(); i++) {
									JSONObject customercity = null;
									try {
										if (!customerCityArray.isEmpty()) {
											customercity = customerCityArray.getJSONObject(i);

											// Entries that lack either key are skipped without
											// notice. A JSONException from one entry is logged,
											// and the loop goes on with the next index.
											if (customercity.has("cityId")
													&& customercity.has("cityName")) {

											String	cityId =customercity.getString("cityId");
											String	cityName = customercity.getString("cityName");

												if (cityType.equalsIgnoreCase("LOCAL_CITY")) {
													// Entries are keyed by name, so duplicate names keep
													// only the last id. For example,
													// [{cityId:"1",cityName:"A"},{cityId:"2",cityName:"A"}]
													// leaves A→"2".
													form.localCityMap.put(cityName, cityId);
												} else if (cityType.equalsIgnoreCase("REF_CITY")) {
													form.refCityMap.put(cityName, cityId);
												}
											}
										}
									} catch (JSONException jsonException) {
										AppLogger.errorWithThrowable(jsonException);
									}
								}
								if (cityType != null && !cityType.isEmpty()) {
									form.showSearchList(cityType);
								}
							}

						} else {
							// The failure payload is loaded into the shared SharedCacheStore
							// instance so that its description and upgrade keys can be read.
							SharedCacheStore sharedCacheStore = SharedCacheStore
									.getInstance();
							sharedCacheStore.load(data);

							String msgDescription = sharedCacheStore
									.getString("description");

							// The upgrade case is detected by matching the message text. An
							// upgrade value of "major" shows a titled dialog with the description,
							// "minor" shows the plain upgrade dialog, and any other value shows
							// nothing.
							if (response.getMessage().toString()
									.contains("There is a new version available.")) {
								String upgrade = "";
								upgrade = sharedCacheStore
										.getString("upgrade");
								if (upgrade.equals("major")) {
									UpgradeManager.showDialogWithTitle(
											form.getActivity(), data,
											response.getMessage(),
											msgDescription);

								}
								if (upgrade.equals("minor")) {
									UpgradeManager upgradeManager = new UpgradeManager();
									upgradeManager.showUpgradeDialog(
											form.getActivity(), data,
											response.getMessage());

								}
							} else {
								form.showAlert(response.getMessage().toString(),
										false);
							}
						}
					} else {
						// With no payload, the alert names lost connectivity when the network is
						// down and otherwise repeats the server message.
						if (!AadhaarValidator.isNetworkAvailable(form.getActivity())) {
							form.showAlert(form.getResources().getString(
									R.string.no_internet_connectivity), false);
						} else {
							form.showAlert(response.getMessage().toString(), false);
						}
					}
				} catch (Exception e) {
					// Other errors here are logged without an alert, and control still reaches the
					// submitInProgress reset below.
					AppLogger.errorWithThrowable(e);
				}
			}
			// below key is set for reset the request for the new transaction
			form.submitInProgress = false;
		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
			form.submitInProgress = false;
		}
	}
}
