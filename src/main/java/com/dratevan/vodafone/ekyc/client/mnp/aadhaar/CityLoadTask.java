/*
 * Fetches the cities for a circle and state in the background and fills one of the fragment's two
 * city-name-to-id maps, chosen by cityType, then opens the location picker. Without a
 * customerRecord no request is made, and handleResponse receives null: it runs only base handling
 * and clears nextInProgress. A failed reply goes to showFailure for an upgrade or error dialog. A
 * reply without data shows either a no-connectivity dialog or the server's message.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class CityLoadTask extends BaseProgressTask {

	final MnpCifSubmissionFragment fragment;

	private String userId = "";
	private String circle = "";
	private String state  = "";
	/**
	 * "LOCAL_CITY" or "REF_CITY", in any case, selects the target map. Any other non-empty value
	 * still opens the picker but fills no map.
	 */
	private String cityType = "";

	private Context context;

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);

	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);

	}

	public CityLoadTask(MnpCifSubmissionFragment fragment, Activity activity, String id, String circle, String state, String cityType) {
		super(activity, true);
		this.fragment = fragment;	
		context = activity;
		this.userId = id;
		this.circle = circle;
		this.state = state;
		this.cityType = cityType;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		// No customerRecord means no request and a null result.
		if(fragment.customerRecord !=null)
			response = fragment.mnpActivationFacade.fetchCities(context, userId, circle, state);				
		return response;

	}

	@Override
	protected void handleResponse(Response response) {
		JSONArray jsonCityArrayList = null;
		try {
			super.handleResponse(response);
			if (response != null) {

				String responseData = response.getData() != null ? response.getData().toString() : null;
				
				try {
					if (responseData != null) {//GetCity				
						if (response.isSuccess()) {	
							jsonCityArrayList = JsonUtils.parseArray(responseData);
							
							if (jsonCityArrayList != null){
								// Each successful load replaces the map with a new one, so cities
								// from an earlier circle or state do not linger.
								if(cityType.equalsIgnoreCase("LOCAL_CITY")){
									fragment.localCityPincodeMap = new HashMap<String, String>();
								}else if(cityType.equalsIgnoreCase("REF_CITY")){
									fragment.refCityPincodeMap = new HashMap<String, String>();
								}
								for (int count = 0; count < jsonCityArrayList.length(); count++) {

									try {
										if (jsonCityArrayList.isEmpty() == false) {
											// Entries lacking cityId or cityName are skipped, and
											// a malformed entry only logs its JSONException before
											// the loop continues. For example,
											// [{"cityId":"7","cityName":"A"},{"cityName":"B"}]
											// gives {A=7}. The map is keyed by name, so a repeated
											// name keeps the last id.
											if(jsonCityArrayList.getJSONObject(count).has("cityId") && jsonCityArrayList.getJSONObject(count).has("cityName")){
												String cityId = jsonCityArrayList.getJSONObject(count).getString("cityId");
												String cityName = jsonCityArrayList.getJSONObject(count).getString("cityName");												
												if(cityType.equalsIgnoreCase("LOCAL_CITY")){
													fragment.localCityPincodeMap.put(cityName, cityId);
												}else if(cityType.equalsIgnoreCase("REF_CITY")){
													fragment.refCityPincodeMap.put(cityName, cityId);
												}
											}									
										}
									} catch (JSONException e) {
										AppLogger.errorWithThrowable(e);

									}
								}
								
								// The picker opens only after every entry has been processed.
								if(cityType != null && !cityType.isEmpty()){ 

									fragment.showLocationPicker(cityType);
								}

							}
							
						}						
						else {
							showFailure(responseData, response);								
						}						

					} else {
						// With no data, the network check decides between the fixed
						// no-connectivity text and the server's message.
						if(AadhaarValidator.isNetworkAvailable(fragment.getActivity())==false){
							
							fragment.showConfirmDialog(fragment.getResources().getString(R.string.no_internet_connectivity), false);
							
						}else{
							fragment.showConfirmDialog(response.getMessage().toString(), false);
						}						
					}					
				}
				catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				} 
			}
			// The normal path and the outer catch both clear the flag so the next step can be
			// requested again.
			fragment.nextInProgress = false;
		} catch (Exception e) {
			fragment.nextInProgress = false;
			AppLogger.errorWithThrowable(e);

		}
	}
	
	/**
	 * Loads the failure data into the shared cache store and uses its description as the title. If
	 * the message contains the new-version text, an upgrade value of "major" opens a titled
	 * dialog, "minor" opens a plain one, and any other value shows nothing. All other failures
	 * show the message in a confirm dialog.
	 */
	private void showFailure(String responseData, Response response) {
		SharedCacheStore sharedCacheStore = SharedCacheStore
				.getInstance();
		sharedCacheStore.load(responseData);
		String title = sharedCacheStore.getString("description");
		String responseMessage = response.getMessage().toString();

		if (responseMessage
				.contains("There is a new version available.")) {
			
			String btn = sharedCacheStore.getString("upgrade");
			if (btn.equals("major")) {
				UpgradeManager.showDialogWithTitle(fragment.getActivity(),
						responseData, response.getMessage(), title);
			}
			if (btn.equals("minor")) {
				UpgradeManager upgradeMgr = new UpgradeManager();
				upgradeMgr.showUpgradeDialog(fragment.getActivity(),
						responseData, response.getMessage());
			}
		} else {
			fragment.showConfirmDialog(response.getMessage()
					.toString(), false);
		}
	}
}
