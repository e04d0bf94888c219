/*
 * Fetches one kind of lookup list for the postpaid form and presents it, with lookupType choosing
 * the branch in both phases. runInBackground sends the request through the fragment's facades and,
 * for most lookups, parses the reply into the fragment's name lists and name-to-id maps.
 * handleResponse then reads those same fragment fields on completion and either opens a
 * SearchListDialog bound to the matching text field, updates a spinner, or fills the official
 * address fields. Some requests read ids saved earlier in SecurePreferenceHelper, and the official
 * address fill writes ids that later City_OA and Pincode_OA lookups read.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Loads a lookup list (language, state, city, pincode, official address or title)
 * for the form and shows the result, mostly in a search dialog.
 */
class LookupTask extends BaseProgressTask {
	
	/**
	 * Sent as "circleId" in every request built by runInBackground.
	 */
	private String circleId;
	/**
	 * Chooses the branch in both runInBackground and handleResponse, so the same value drives the
	 * fetch and the display; an unmatched value sends no request.
	 */
	private String lookupType;
	/**
	 * Written by runInBackground and returned from it; handleResponse reads this field directly
	 * for the official address and title replies.
	 */
	private Response response;
	private String extraParam;
	/**
	 * Context for facade calls, secure preference reads and the ArrayAdapters built in
	 * handleResponse.
	 */
	private Activity callerActivity;
	/**
	 * Form whose lists, maps, adapters and fields this task reads and overwrites; it holds all
	 * shared state, as the task keeps no results of its own.
	 */
	final PostpaidNonEkycForm fragment;
	
	public LookupTask(PostpaidNonEkycForm fragment, Activity activity, String circleIdS, String extraParamS, String lookupTypeS) {
		super(activity, true);
		this.fragment = fragment;
		this.callerActivity = activity;
		this.circleId = circleIdS;
		this.extraParam = extraParamS;
		this.lookupType = lookupTypeS;
	}

	/**
	 * Builds a JSON request for the branch chosen by lookupType, calls the facade and, except for
	 * the official address and title lookups, fills the fragment's list and map from the reply's
	 * JSON array. Branches are tried in order and at most one runs. For "State", "City" and
	 * "Pincode" the choice also depends on localRefFlag, and the "Y" branches require
	 * outstationLayout to be VISIBLE; with flag "Y" and the layout hidden, nothing is sent and
	 * null is returned.
	 */
	@Override
	protected Response runInBackground(Void... params) {
		// Any exception is logged and swallowed; the method then returns whatever was last
		// assigned to response, which is null if the failure came before a facade call returned.
		try {
			
			if (lookupType != null && lookupType.equals("Language")) {
				
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				response = fragment.cafFacadeSecondary.fetchLanguages(request, callerActivity);
				
				// The reply data is expected to be a JSON array string of objects with
				// "languageId" and "languageName".
				JSONArray languageArray = new JSONArray((String) response.getData());
				// A new map and a cleared list mean only this reply's languages remain. Duplicate
				// names stay twice in the list, but the map keeps the last id for that name.
				fragment.languageIdMap = new HashMap<String, String>();
				fragment.languageNames.clear();

				for (int i = 0; languageArray.length() > i; i++) {
					String languageId = languageArray.getJSONObject(i).getString("languageId");
					String languageName = languageArray.getJSONObject(i).getString("languageName");
					fragment.languageNames.add(languageName);
					fragment.languageIdMap.put(languageName, languageId);
				}
				
			} 
			else if (lookupType != null && lookupType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("N")) {
				
				// Permanent address state lookup: cityValue is sent as the search text, and the
				// reply replaces raStateList and raStateIdMap.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				request.put("searchString", fragment.cityValue);
				
				response = fragment.cafFacadeSecondary.fetchStates(request, callerActivity);
				
				JSONArray permStateArray = new JSONArray((String) response.getData());
				fragment.raStateIdMap = new HashMap<String, String>();
				fragment.raStateList.clear();

				for (int i = 0; permStateArray.length() > i; i++) {
					String stateId = permStateArray.getJSONObject(i).getString("stateId");
					String stateName = permStateArray.getJSONObject(i).getString("stateName");
					fragment.raStateList.add(stateName);
					fragment.raStateIdMap.put(stateName, stateId);
				}
				
				// Sorting by name is what the dialog shows; ids are still found through
				// raStateIdMap by name, so the reorder does not lose the pairing.
				Collections.sort(fragment.raStateList);
				Collections.sort(fragment.localRefStates);
			}
			else if(lookupType != null && lookupType.equals("State_OA")){
				JSONObject request = new JSONObject();

				// Official address state lookup, sent with the same request shape as the other
				// state lookups.
				request.put("circleId", circleId);
				request.put("searchString", fragment.cityValue);
				response = fragment.cafFacadeSecondary.fetchStates(request, callerActivity);
				JSONArray oaStateArray = new JSONArray((String) response.getData());
				fragment.oaStateList.clear();

				for (int i = 0; oaStateArray.length() > i; i++) {
					String stateId = oaStateArray.getJSONObject(i).getString("stateId");
					String stateName = oaStateArray.getJSONObject(i).getString("stateName");
					fragment.oaStateList.add(stateName);
					// officialStateIds is never cleared or recreated here, unlike oaStateList.
					// Entries from earlier State_OA lookups and from the official address stay in
					// the map.
					fragment.officialStateIds.put(stateName, stateId);

				}
				// oaStateList is rebuilt and sorted, and handleResponse shows it in the dialog for
				// oaStateField.
				Collections.sort(fragment.oaStateList);
			
			
			}
			else if (lookupType != null && lookupType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE) {
				
				// Outstation local reference state lookup; localRefStates is created if absent and
				// cleared otherwise, so later add calls have a list to use.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				request.put("searchString", fragment.cityValue);
				
				response = fragment.cafFacadeSecondary.fetchStates(request, callerActivity);
				
				JSONArray localRefStateArray = new JSONArray((String) response.getData());
				if (fragment.localRefStates != null) {
					fragment.localRefStates.clear();
				} else {
					fragment.localRefStates = new ArrayList<String>();
				}
				for (int i = 0; i < localRefStateArray.length(); i++) {
					String stateId = localRefStateArray.getJSONObject(i).getString("stateId");
					String stateName = localRefStateArray.getJSONObject(i).getString("stateName");
					fragment.localRefStates.add(stateName);
					// localRefStateIdMap is added to but not reset, so ids from earlier outstation state
					// lookups remain. Only localRefStates is rebuilt.
					fragment.localRefStateIdMap.put(stateName, stateId);
				}
				// Logs both the rebuilt list and the id map after the loop.
				AppLogger.debug("Log state_os_list : " + String.valueOf(fragment.localRefStates) + " map " + String.valueOf(fragment.localRefStateIdMap));
				Collections.sort(fragment.localRefStates);
			} 
			else if (lookupType != null && lookupType.equals("City") && fragment.localRefFlag.equals("N")) {
				
				// Here the flag is compared with equals, so only an exact "N" picks this branch,
				// while handleResponse ignores case.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				// The state id comes from the secure preference "lngStateId" and not from
				// raStateIdMap, so the value last saved under that key scopes the city search.
				request.put("stateId", SecurePreferenceHelper.getSecureString(callerActivity, "lngStateId"));
				request.put("searchString", fragment.cityValue);
				// "flag" is sent only when addressType is set; a null addressType leaves the key
				// out of the request.
				if(fragment.addressType != null){
					request.put("flag", fragment.addressType);
				}
				response = fragment.cafFacadeSecondary.fetchCities(request, callerActivity);
				
				JSONArray permCityArray = new JSONArray((String) response.getData());
				// Map replaced and list cleared, so cities from a prior state do not linger.
				fragment.cityIdMap = new HashMap<String, String>();
				fragment.cityNames.clear();
				
				for (int i = 0; permCityArray.length() > i; i++) {
					String cityId = permCityArray.getJSONObject(i).getString("cityId");
					String cityName = permCityArray.getJSONObject(i).getString("cityName");
					fragment.cityNames.add(cityName);
					fragment.cityIdMap.put(cityName, cityId);
				}
				
				Collections.sort(fragment.cityNames);
				Collections.sort(fragment.localRefCities);
			} 
			else if (lookupType != null && lookupType.equals("City") && fragment.localRefFlag.equals("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE) {
				
				// Outstation city lookup, needing an exact "Y" and a visible outstationLayout.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				// Scoped by the state id saved under "RaOsStateId", which is separate from the
				// permanent address key "lngStateId".
				request.put("stateId", SecurePreferenceHelper.getSecureString(callerActivity, "RaOsStateId"));
				request.put("searchString", fragment.cityValue);
				if(fragment.addressType != null){
					request.put("flag", fragment.addressType);
				}
				response = fragment.cafFacadeSecondary.fetchCities(request, callerActivity);
				
				JSONArray localRefCityArray = new JSONArray((String) response.getData());
				// localRefCityIdMap is replaced, while localRefCities is cleared or created when
				// null.
				fragment.localRefCityIdMap = new HashMap<String, String>();
				if (fragment.localRefCities != null) {
					fragment.localRefCities.clear();
				} else {
					fragment.localRefCities = new ArrayList<String>();
				}
				for (int i = 0; i < localRefCityArray.length(); i++) {
					String cityId = localRefCityArray.getJSONObject(i).getString("cityId");
					String cityName = localRefCityArray.getJSONObject(i).getString("cityName");
					fragment.localRefCities.add(cityName);
					fragment.localRefCityIdMap.put(cityName, cityId);
				}
				
				Collections.sort(fragment.localRefCities);
			}
			else if (lookupType != null && lookupType.equals("City_OA")) {
				
				// Official address city lookup.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				// "lngStateIdOa" is also written by the FETCH_OFFICIAL_ADDRESS handling in
				// handleResponse, so after an official address fill this search uses that
				// address's state.
				request.put("stateId", SecurePreferenceHelper.getSecureString(callerActivity, "lngStateIdOa"));
				request.put("searchString", fragment.cityValue);
				if(fragment.addressType != null){
					request.put("flag", fragment.addressType);
				}
				response = fragment.cafFacadeSecondary.fetchCities(request, callerActivity);
				
				JSONArray oaCityArray = new JSONArray((String) response.getData());
				if (fragment.oaCityList != null) {
					fragment.oaCityList.clear();
				} else {
					fragment.oaCityList = new ArrayList<String>();
				}

				for (int i = 0; oaCityArray.length() > i; i++) {
					String cityId = oaCityArray.getJSONObject(i).getString("cityId");
					String cityName = oaCityArray.getJSONObject(i).getString("cityName");
					fragment.oaCityList.add(cityName);
					// oaCityIdMap also collects entries across City_OA lookups and from the
					// official address fill.
					fragment.oaCityIdMap.put(cityName, cityId);
				}
				Collections.sort(fragment.oaCityList);
			}
			else if (lookupType != null && lookupType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE) {
				
				// Outstation pincode lookup, tested before the "N" pincode branch. The two
				// conditions exclude each other, so the order does not change the result.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				// The city id comes from "RaOsCityId". Each pincode object supplies "pincodeId"
				// and the display text under "pincode".
				request.put("cityId", SecurePreferenceHelper.getSecureString(callerActivity, "RaOsCityId"));
				request.put("searchString", fragment.cityValue);
				if(fragment.addressType != null){
					request.put("flag", fragment.addressType);
				}
				response = fragment.cafFacadeSecondary.fetchPincodes(request, callerActivity);
				
				JSONArray pincodeArray = new JSONArray((String) response.getData());
				// A fresh map and a cleared or new list hold only this reply's pincodes.
				fragment.localRefPincodeIdMap = new HashMap<String, String>();
				if (fragment.localRefPincodes != null) {
					fragment.localRefPincodes.clear();
				} else {
					fragment.localRefPincodes = new ArrayList<String>();
				}
				for (int i = 0; i < pincodeArray.length(); i++) {
					String pincodeId = pincodeArray.getJSONObject(i).getString("pincodeId");
					String pincodeName = pincodeArray.getJSONObject(i).getString("pincode");
					fragment.localRefPincodes.add(pincodeName);
					fragment.localRefPincodeIdMap.put(pincodeName, pincodeId);
				}
				
				Collections.sort(fragment.localRefPincodes);
			} 
			
			else if (lookupType != null && lookupType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("N")) {

				// Permanent address pincode lookup, scoped by the city id saved under "lngCityId".
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				request.put("cityId", SecurePreferenceHelper.getSecureString(callerActivity, "lngCityId"));
				request.put("searchString", fragment.cityValue);
				if(fragment.addressType != null){
					request.put("flag", fragment.addressType);
				}
				response = fragment.cafFacadeSecondary.fetchPincodes(request, callerActivity);
				
				JSONArray permPincodeArray = new JSONArray((String) response.getData());
				// Both the map and raPincodeList are reset before filling, so an empty reply
				// leaves the list empty and handleResponse reports no data.
				fragment.raPincodeIdMap = new HashMap<String, String>();
				fragment.raPincodeList.clear();
				
				for (int i = 0; permPincodeArray.length() > i; i++) {
					String pincodeId = permPincodeArray.getJSONObject(i).getString("pincodeId");
					String pincodeName = permPincodeArray.getJSONObject(i).getString("pincode");
					fragment.raPincodeList.add(pincodeName);
					fragment.raPincodeIdMap.put(pincodeName, pincodeId);
				}
				
				Collections.sort(fragment.raPincodeList);
				Collections.sort(fragment.localRefPincodes);
			}
			else if (lookupType != null && lookupType.equals("Pincode_OA")) {

				// Official address pincode lookup.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				// Reads "lngCityIdOa", which handleResponse saves when it fills the official
				// address.
				request.put("cityId", SecurePreferenceHelper.getSecureString(callerActivity, "lngCityIdOa"));
				request.put("searchString", fragment.cityValue);
				if(fragment.addressType != null){
					request.put("flag", fragment.addressType);
				}
				response = fragment.cafFacadeSecondary.fetchPincodes(request, callerActivity);
			
				JSONArray oaPincodeArray = new JSONArray((String) response.getData());
				// oaPincodeIdMap is replaced, and oaPincodeList is cleared or created if null.
				fragment.oaPincodeIdMap = new HashMap<String, String>();
				if (fragment.oaPincodeList != null) {
					fragment.oaPincodeList.clear();
				} else {
					fragment.oaPincodeList = new ArrayList<String>();
				}
				
				for (int i = 0; oaPincodeArray.length() > i; i++) {
					String pincodeId = oaPincodeArray.getJSONObject(i).getString("pincodeId");
					String pincodeName = oaPincodeArray.getJSONObject(i).getString("pincode");
					fragment.oaPincodeList.add(pincodeName);
					fragment.oaPincodeIdMap.put(pincodeName, pincodeId);
				}
				
				Collections.sort(fragment.oaPincodeList);
			}
			else if (lookupType != null && lookupType.equals("FETCH_OFFICIAL_ADDRESS")) {
				
				// Only sends the request; the reply is parsed in handleResponse, which fills the
				// official address fields from it.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				// The corporate account id comes from the secure preference "corpAccountId". No
				// searchString is sent for this lookup.
				request.put("corpAccountId", SecurePreferenceHelper.getSecureString(callerActivity, "corpAccountId"));
				if(fragment.addressType != null){
					request.put("flag", fragment.addressType);
				}
				response = fragment.cafFacadeSecondary.fetchOfficialAddress(request, callerActivity);
			}
			else if (lookupType != null && lookupType.equals("fetchTitle")) {
				
				// Title lookup; it uses postpaidNonEkycFacade instead of cafFacadeSecondary, and
				// its reply is parsed in handleResponse.
				JSONObject request = new JSONObject();
				request.put("circleId", circleId);
				// The selected gender item's text is sent as "genderDoxCode", so a gender must
				// already be selected when this task runs.
				request.put("genderDoxCode", fragment.genderSpinner.getSelectedItem().toString());	
				
				response = fragment.postpaidNonEkycFacade.fetchTitleList(callerActivity, request);
			}
			
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	
	/**
	 * Runs after runInBackground with its result. A null result or an unsuccessful one is shown
	 * through showResponseDialog. A successful result with data goes to the branch for lookupType:
	 * most branches show "No data found" and clear the bound field when their list is empty, or
	 * otherwise open a non-cancelable SearchListDialog over that list. A JSONException is reported
	 * through errorReporter and logged.
	 */
	@Override
	protected void handleResponse(Response response) {
		// The base class handling runs first, before any dialog is shown.
		super.handleResponse(response);
		if (response == null) {

			fragment.showResponseDialog(response, false);
		} else if (response.isSuccess()) {
			try {
				// A successful response with null data changes nothing on screen.
				if (response.getData() != null) {
				
					if (lookupType != null && lookupType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("N")) {
						
						// A new state invalidates the city and permLine3Field, which the pincode
						// dialog fills, so both are cleared before any choice is offered.
						fragment.cityField.setText("");
						fragment.permLine3Field.setText("");
						
						// An empty raStateList also clears permLine1Field, the field the state
						// dialog would fill.
						if (fragment.raStateList.size() == 0) {
							
							fragment.showMessageDialog("No data found", false);
							fragment.permLine1Field.setText("");
							
						} else {
							fragment.stateAdapter = new ArrayAdapter<String>(callerActivity, R.layout.layout_custom_list_item, fragment.raStateList);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.raStateList, fragment.permLine1Field, fragment.stateAdapter);
							fragment.searchListDialog.show();
							fragment.searchListDialog.setCancelable(false);
							// stateLookupCount goes up only when a state dialog is actually shown,
							// not when no data was found.
							fragment.stateLookupCount++;
						}
					} 
					else if (lookupType != null && lookupType.equals("State_OA")) {
						
						// Changing the official state clears the official city and pincode fields,
						// as the permanent branch does.
						fragment.oaCityField.setText("");
						fragment.oaPincodeField.setText("");
						if (fragment.oaStateList.size() == 0) {
							fragment.showMessageDialog("No data found", false);
							fragment.oaStateField.setText("");
						} else {
							fragment.blockAdapter = new ArrayAdapter<String>(callerActivity, R.layout.layout_custom_list_item, fragment.oaStateList);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.oaStateList, fragment.oaStateField, fragment.blockAdapter);
							fragment.searchListDialog.show();
							fragment.searchListDialog.setCancelable(false);
							fragment.stateLookupCount++;
						}
					}
					else if (lookupType != null && lookupType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE) {
						
						// Outstation state: the dependent city and pincode fields are cleared
						// before the list is shown.
						fragment.localRefCityField.setText("");
						fragment.localRefPincodeField.setText("");
						if (fragment.localRefStates.size() == 0) {
							fragment.showMessageDialog("No Data Found",false);
							fragment.localRefStateField.setText("");

						} else {
							AppLogger.debug("Log state_os_list:" + String.valueOf(fragment.localRefStates));
							fragment.stateOsAdapter=new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.localRefStates);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.localRefStates, fragment.localRefStateField, fragment.stateOsAdapter);
							fragment.searchListDialog.show();
							fragment.searchListDialog.setCancelable(false);
							fragment.stateLookupCount++;	
						}
					} 
					else if (lookupType != null && lookupType.equals("Language")) {
						// The adapter is told the list changed; then English is chosen by default.
						// The loop does not stop at the first match, so the last case-insensitive
						// "english" wins. For example, ["Hindi", "English"] selects position 1.
						fragment.languageAdapter.notifyDataSetChanged();
						if (fragment.languageNames != null && !fragment.languageNames.isEmpty()) {
							for (int k = 0; fragment.languageNames.size() > k; k++) {
								if (fragment.languageNames.get(k).toString().equalsIgnoreCase("english")) {
									fragment.languageSpinner.setSelection(k);
								}
							}
						}
					}
					else if (lookupType != null && lookupType.equals("City") && fragment.localRefFlag.equalsIgnoreCase("N")) {
						// The permanent city list is shown in a dialog that fills cityField, and
						// an empty list clears that field.
						if (fragment.cityNames.size() == 0) {
							fragment.showMessageDialog("No data found",false);
							fragment.cityField.setText("");

						} else {
							fragment.cityAdapter=new ArrayAdapter<String>(callerActivity, R.layout.layout_custom_list_item, fragment.cityNames);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.cityNames, fragment.cityField, fragment.cityAdapter);
							fragment.searchListDialog.show();
							fragment.searchListDialog.setCancelable(false);
						}
					}
					else if (lookupType != null && lookupType.equals("City") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE) {
						
						// The outstation city dialog writes into localRefCityField.
						if (fragment.localRefCities.size() == 0) {
							fragment.showMessageDialog("No Data Found",false);
							fragment.localRefCityField.setText("");
						} else {
							AppLogger.debug("Log city_os_list=" + String.valueOf(fragment.localRefCities));
							fragment.countryAdapter=new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.localRefCities);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.localRefCities, fragment.localRefCityField, fragment.countryAdapter);
							fragment.searchListDialog.show();
							fragment.searchListDialog.setCancelable(false);
						}
					}
					else if (lookupType != null && lookupType.equals("City_OA")) {
						
						// The official city dialog writes into oaCityField.
						if (fragment.oaCityList.size() == 0) {
							fragment.showMessageDialog("No data found",false);
							fragment.oaCityField.setText("");
						} else {
							fragment.oaCityAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaCityList);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.oaCityList, fragment.oaCityField, fragment.oaCityAdapter);
							fragment.searchListDialog.show();
							fragment.searchListDialog.setCancelable(false);
						}
					}
					else if (lookupType != null && lookupType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("N")) {
						if (fragment.raPincodeList.size() == 0) {
							fragment.showMessageDialog("No data found",false);
							fragment.permLine3Field.setText("");
						} else {
							fragment.pincodeAdapter=new ArrayAdapter<String>(callerActivity, R.layout.layout_custom_list_item, fragment.raPincodeList);
							// Pincode dialogs pass the extra "pincode" argument, unlike the state
							// and city dialogs.
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.raPincodeList, fragment.permLine3Field, fragment.pincodeAdapter,"pincode");
							fragment.searchListDialog.show();
							
							// Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM after show
							// lets the dialog window take focus and bring up the soft keyboard for
							// input.
							fragment.searchListDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							fragment.searchListDialog.setCancelable(false);
						}
					} 
					else if (lookupType != null && lookupType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE) {
						
						// Outstation pincode handling works like the permanent one but uses the
						// local reference list and field.
						if (fragment.localRefPincodes.size() == 0) {
							fragment.showMessageDialog("No Data Found",false);
							fragment.localRefPincodeField.setText("");
						} else {
							AppLogger.debug("Log pincode_os_list:" + String.valueOf(fragment.localRefPincodes));
							fragment.pincodeOsAdapter=new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.localRefPincodes);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.localRefPincodes, fragment.localRefPincodeField, fragment.pincodeOsAdapter,"pincode");
							fragment.searchListDialog.show();
							
							fragment.searchListDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							fragment.searchListDialog.setCancelable(false);
						}
					} 
					else if (lookupType != null && lookupType.equals("Pincode_OA")) {
						if (fragment.oaPincodeList.size() == 0) {
							fragment.showMessageDialog("No data found",false);
							fragment.oaPincodeField.setText("");
						} else {
							fragment.areaAdapter=new ArrayAdapter<String>(callerActivity, R.layout.layout_custom_list_item, fragment.oaPincodeList);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.oaPincodeList, fragment.oaPincodeField, fragment.areaAdapter,"pincode");
							fragment.searchListDialog.show();
							// The same focus flags are cleared for the official pincode dialog.
							fragment.searchListDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
							fragment.searchListDialog.setCancelable(false);
							
						}
					}
					
					else if (lookupType != null && lookupType.equals("FETCH_OFFICIAL_ADDRESS")) {
                        
						// Parses the task's own stored response field. When it is missing or
						// unsuccessful, the else branch below falls back to the existing
						// oaStateList.
						if (this.response != null && this.response.isSuccess()) {
							final JSONArray responseDataArray = new JSONArray(this.response.getDataString());
						
							if (responseDataArray.length() > 0) {
								// A non-empty address reply marks the billing address as the
								// official one.
								fragment.isAddressSame = true;
								
								// Each entry overwrites the same fields and default ids, so with
								// several entries the last one is what stays on screen and in
								// preferences.
								for (int i = 0; i < responseDataArray.length(); i++) {
									JSONObject jsonObject = responseDataArray.getJSONObject(i);
									String pincode = jsonObject.getString("pincode");
									String City = jsonObject.getString("cityName");
									String cityID = jsonObject.getString("cityId");
									fragment.defaultOsCityId = jsonObject.getString("cityId");
									String State = jsonObject.getString("stateName");
									String stateID = jsonObject.getString("stateId");
									fragment.defaultOsStateId = jsonObject.getString("stateId");
									String country = jsonObject.getString("countryName");
									String addressln1 = jsonObject.getString("addressLine_1");
									String addressln3 = jsonObject.getString("addressLine_3");
									String addressln2 = jsonObject.getString("addressLine_2");
									
									// Fields are filled only when all three address lines, all
									// three billing line fields and the country are non-null.
									if (addressln1 != null && addressln3 != null && addressln2 != null) {
									if (fragment.billingAddressLine1Field != null && fragment.billingAddressLine2Field != null && fragment.billingAddressLine3Field != null && country != null) {
										
										fragment.billingAddressLine1Field.setText(addressln1);
										fragment.billingAddressLine2Field.setText(addressln3);
										fragment.billingAddressLine3Field.setText(addressln2);
										
										fragment.oaCountryField.setText(country);
										
										fragment.oaStateField.setText(State);
										// The saved state id later scopes City_OA lookups.
										SecurePreferenceHelper.saveSecureString(fragment.activity, "lngStateIdOa", stateID);
										
										fragment.oaCityField.setText(City);
										// The saved city id later scopes Pincode_OA lookups.
										SecurePreferenceHelper.saveSecureString(fragment.activity, "lngCityIdOa", cityID);
										
										fragment.oaPincodeField.setText(pincode);
										
										// Appending the filled values keeps the official lists and
										// id maps consistent with the fields. For example, a reply
										// with state "X" id "7" puts "X" in oaStateList and maps
										// "X" to "7" in officialStateIds.
										fragment.oaStateList.add(State);
										fragment.oaCityList.add(City);
										fragment.oaPincodeList.add(pincode);
										fragment.oaCityIdMap.put(City, cityID);
										fragment.officialStateIds.put(State, stateID);
									}
									}
								}
							} else if (fragment.oaStateList.size() == 0) {
								// An empty address reply with no official states cached only
								// reports no data.
								fragment.showMessageDialog("No data found",false);	
							} else {
								// With an empty address reply but states already cached, the
								// address is not treated as the same, and the user picks an
								// official state from the existing list.
								fragment.isAddressSame = false;
								fragment.blockAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaStateList);
								fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.oaStateList, fragment.oaStateField, fragment.blockAdapter);
								fragment.searchListDialog.show();
								fragment.searchListDialog.setCancelable(false);
							}
						} else if (fragment.oaStateList.size() == 0) {
							// This fallback mirrors the one above; it is taken when the stored
							// response is missing or unsuccessful.
							fragment.showMessageDialog("No data found",false);	
						} else {
							fragment.isAddressSame = false;
							fragment.blockAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaStateList);
							fragment.searchListDialog = new SearchListDialog(fragment.activity, fragment.oaStateList, fragment.oaStateField, fragment.blockAdapter);
							fragment.searchListDialog.show();
							fragment.searchListDialog.setCancelable(false);
						}
					}	
					
					else if (lookupType != null && lookupType.equals("fetchTitle")) {
						
						// Title reply parsing happens here on completion, not in runInBackground.
						if (this.response != null && this.response.isSuccess()) {
							final JSONArray titleListArray = new JSONArray(this.response.getDataString());
							fragment.titleNames.clear();
							// titleNames is cleared and the map replaced, so only this reply's
							// titles remain.
							fragment.titleIdMap = new HashMap<String, String>();
							
							for (int i = 0; titleListArray.length() > i; i++) {
								String titleId = titleListArray.getJSONObject(i).getString("titleId");
								String titleName = titleListArray.getJSONObject(i).getString("titleName");
								fragment.titleNames.add(titleName);
								fragment.titleIdMap.put(titleName, titleId);
							}
							
							// Sorting comes before the "Select" placeholder is inserted, so the
							// placeholder always stays at position 0. For example, ["Mrs", "Mr"]
							// becomes ["Mr", "Mrs"] and then ["Select", "Mr", "Mrs"].
							Collections.sort(fragment.titleNames);
							fragment.titleAdapter.notifyDataSetChanged();
							fragment.titleNames.add(0, "Select");
							// Selecting position 0 leaves the spinner on the "Select" placeholder
							// until the user picks a title.
							fragment.titleSpinner.setSelection(0);
						}
						
					}
				}	
			} catch (JSONException e) {
				// A JSON error while parsing in this method ends the handling and leaves the
				// remaining fields as they were.
				fragment.errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
			}

		} else {
			// An unsuccessful response goes to the same dialog as a null one.
			fragment.showResponseDialog(response, false);
		}

	}
}
