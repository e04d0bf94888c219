/*
 * Loads lookup lists for a postpaid address form (languages, states, cities, pincodes) or a stored
 * official address, and shows them as pick-list dialogs. The requestType string, the form's
 * localRefFlag and outstationLayout visibility select one branch in runInBackground and the
 * matching branch in handleResponse, so both chains must stay in step. runInBackground calls the
 * form's service, parses the reply's JSON array and refills the form's name lists and name-to-id
 * maps. handleResponse clears dependent fields and opens a SearchListDialog over the filled list.
 * City and pincode requests read the parent id from secure preferences, so it must be saved first.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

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

class LocationFetchTask extends BaseProgressTask {
	
	public LocationFetchTask(final PostpaidCafForm fragment, Activity activity, String circleId, String label, String requestType) {
		super(activity, true);
		this.fragment = fragment;
		this.callerActivity = activity;
		this.circleId = circleId;
		this.label = label;
		this.requestType= requestType;
	}
	
	/**
	 * Sent as circleId in every request body.
	 */
	private String circleId;
	private Activity callerActivity;
	private String label;
	/**
	 * Selects the branch in both methods. A value matching no branch, or a State, City or Pincode
	 * request with localRefFlag Y while outstationLayout is not visible, sends nothing.
	 */
	private String requestType;
	/**
	 * Kept as a field so handleResponse can read the official-address reply again; it stays null
	 * when no branch runs.
	 */
	private Response lastResponse;
	final PostpaidCafForm fragment;
	
	@Override
	protected Response runInBackground(Void... params) {
		// Any exception is only logged, including a failed parse after the call returned. The
		// response obtained so far is still returned, and the lists may be left partly filled.
		try
		{
				// Rebuilds languageList and a fresh languageIdMap in server order without sorting;
				// handleResponse later moves the spinner to English.
				if(requestType != null && requestType.equals("Language") )
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					lastResponse = fragment.cafService.fetchLanguages(json,callerActivity);
					// Reply data is cast to String and parsed as a JSON array of objects; a
					// non-string data value fails the cast and lands in the catch below.
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.languageIdMap = new HashMap<String, String>();
					fragment.languageList.clear();
					for(int i=0;getjson.length()>i;i++)
					{
						String id = getjson.getJSONObject(i).getString("languageId");
						String languageName = getjson.getJSONObject(i).getString("languageName");
						fragment.languageList.add(languageName);
						fragment.languageIdMap.put(languageName, id);
					}

				}

				else if(requestType != null && requestType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("N"))
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("searchString",fragment.lookupValue);
					lastResponse = fragment.cafService.fetchStates(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.raStateIdMap = new HashMap<String, String>();
					fragment.raStateList.clear(); 
					for(int i=0;getjson.length()>i;i++)
					{
						String id = getjson.getJSONObject(i).getString("stateId");
						String stateName = getjson.getJSONObject(i).getString("stateName");
						fragment.raStateList.add(stateName);
						fragment.localRefStates.add(stateName);
						// Names key the maps, so duplicates collapse: entries (7, Goa) and (9,
						// Goa) give two Goa rows in the list but map Goa to 9.
						fragment.raStateIdMap.put(stateName, id);
						fragment.localRefStateIdMap.put(stateName, id);
					}
					// Sorting after the loop does not disturb lookups, because ids are found by
					// name rather than by list position.
					Collections.sort(fragment.raStateList);
					Collections.sort(fragment.localRefStates);
				}
				
				
				else if(requestType != null && requestType.equals("State_OA"))
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("searchString",fragment.lookupValue);
					lastResponse = fragment.cafService.fetchStates(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.oaStateList.clear(); 
					for(int i=0;getjson.length()>i;i++)
					{
						String id = getjson.getJSONObject(i).getString("stateId");
						String stateName = getjson.getJSONObject(i).getString("stateName");
						fragment.oaStateList.add(stateName);
						fragment.oaStateIdMap.put(stateName, id);
					}
					Collections.sort(fragment.oaStateList);
				}


				else if(requestType != null && requestType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE)
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("searchString",fragment.lookupValue);
					lastResponse = fragment.cafService.fetchStates(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					if(fragment.localRefStates != null){
						fragment.localRefStates.clear();
					} else {
						fragment.localRefStates = new ArrayList<String>();
					}
					for(int i=0;i< getjson.length();i++) {
						String id = getjson.getJSONObject(i).getString("stateId");
						String stateName = getjson.getJSONObject(i).getString("stateName");
						fragment.localRefStates.add(stateName);
						fragment.localRefStateIdMap.put(stateName, id);
					}
					AppLogger.debug("Log state_os_list : "+fragment.localRefStates+" map "+fragment.localRefStateIdMap);
					Collections.sort(fragment.localRefStates);
				}


				else if(requestType != null && requestType.equals("City") && fragment.localRefFlag.equals("N"))
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					// The state id is the one stored under lngStateId, so the state pick must have
					// saved it before this request.
					json.put("stateId",SecurePreferenceHelper.getSecureString(callerActivity,"lngStateId") );
					json.put("searchString",fragment.lookupValue);
					// flag is sent only when addressScope is set; a null scope leaves the key out
					// of the request.
					if(fragment.addressScope!=null){
						json.put("flag",fragment.addressScope);
					}
					lastResponse = fragment.cafService.fetchCities(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.raCityIdMap = new HashMap<String, String>();
					fragment.raCityList.clear();

					for(int i=0;getjson.length()>i;i++)
					{
						String cityid = getjson.getJSONObject(i).getString("cityId");
						String cityname = getjson.getJSONObject(i).getString("cityName");
						fragment.raCityList.add(cityname);
						// As with states, each city is also appended to the local-reference list
						// and map without clearing them.
						fragment.localRefCities.add(cityname);
						fragment.raCityIdMap.put(cityname, cityid);
						fragment.localRefCityIdMap.put(cityname,cityid);
					}

					Collections.sort(fragment.raCityList);
					Collections.sort(fragment.localRefCities);

				}



				else if(requestType != null && requestType.equals("City") && fragment.localRefFlag.equals("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE)
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("stateId",SecurePreferenceHelper.getSecureString(callerActivity,"RaOsStateId"));
					json.put("searchString",fragment.lookupValue);
					if(fragment.addressScope!=null){
						json.put("flag",fragment.addressScope);
					}
					lastResponse = fragment.cafService.fetchCities(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.localRefCityIdMap = new HashMap<String, String>();
					if(fragment.localRefCities != null){
						fragment.localRefCities.clear();
					} else {
						fragment.localRefCities = new ArrayList<String>();
					}

					for(int i=0;getjson.length()>i;i++)
					{
						String cityid = getjson.getJSONObject(i).getString("cityId");
						String cityname = getjson.getJSONObject(i).getString("cityName");
						fragment.localRefCities.add(cityname);
						fragment.localRefCityIdMap.put(cityname,cityid);
					}

					Collections.sort(fragment.localRefCities);
				}


				else if(requestType != null && requestType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE)
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("cityId",SecurePreferenceHelper.getSecureString(callerActivity,"RaOsCityId"));
					json.put("searchString",fragment.lookupValue);
					if(fragment.addressScope!=null){
						json.put("flag",fragment.addressScope);
					}
					lastResponse = fragment.cafService.fetchPincodes(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.localRefPincodeIdMap = new HashMap<String, String>();
					if(fragment.localRefPincodes != null){
						fragment.localRefPincodes.clear();
					} else {
						fragment.localRefPincodes = new ArrayList<String>();
					}

					for(int i=0;getjson.length()>i;i++)
					{
						String pincodeId = getjson.getJSONObject(i).getString("pincodeId");
						String pincode = getjson.getJSONObject(i).getString("pincode");
						fragment.localRefPincodes.add(pincode);
						fragment.localRefPincodeIdMap.put(pincode, pincodeId);
					}
					Collections.sort(fragment.localRefPincodes);

				}



				else if(requestType != null && requestType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("N"))
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("cityId",SecurePreferenceHelper.getSecureString(callerActivity,"lngCityId"));
					json.put("searchString",fragment.lookupValue);
					if(fragment.addressScope!=null){
						json.put("flag",fragment.addressScope);
					}
					lastResponse = fragment.cafService.fetchPincodes(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.raPincodeIdMap = new HashMap<String, String>();
					fragment.raPincodeList.clear();
					for(int i=0;getjson.length()>i;i++)
					{
						String pincodeId = getjson.getJSONObject(i).getString("pincodeId");
						String pincode = getjson.getJSONObject(i).getString("pincode");
						fragment.raPincodeList.add(pincode);
						fragment.localRefPincodes.add(pincode);
						fragment.raPincodeIdMap.put(pincode, pincodeId);
						fragment.localRefPincodeIdMap.put(pincode,pincodeId);
					}
					Collections.sort(fragment.raPincodeList);
					Collections.sort(fragment.localRefPincodes);
				}

				else if(requestType != null && requestType.equals("City_OA"))
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("stateId",SecurePreferenceHelper.getSecureString(callerActivity,"lngStateIdOa"));
					json.put("searchString",fragment.lookupValue);
					if(fragment.addressScope!=null){
						json.put("flag",fragment.addressScope);
					}
					lastResponse = fragment.cafService.fetchCities(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					if(fragment.oaCityList != null){
						fragment.oaCityList.clear();
					} else {
						fragment.oaCityList = new ArrayList<String>();
					}

					for(int i=0;getjson.length()>i;i++)
					{
						String cityid = getjson.getJSONObject(i).getString("cityId");
						String cityname = getjson.getJSONObject(i).getString("cityName");
						fragment.oaCityList.add(cityname);
						fragment.oaCityIdMap.put(cityname, cityid);
					}
					Collections.sort(fragment.oaCityList);
				}


				else if(requestType != null && requestType.equals("Pincode_OA"))
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("cityId",SecurePreferenceHelper.getSecureString(callerActivity,"lngCityIdOa"));
					json.put("searchString",fragment.lookupValue);
					if(fragment.addressScope!=null){
						json.put("flag",fragment.addressScope);
					}
					lastResponse = fragment.cafService.fetchPincodes(json,callerActivity);
					JSONArray getjson= new JSONArray((String)lastResponse.getData());
					fragment.oaPincodeIdMap = new HashMap<String, String>();
					if(fragment.oaPincodeList != null){
						fragment.oaPincodeList.clear();
					} else {
						fragment.oaPincodeList = new ArrayList<String>();
					}

					for(int i=0;getjson.length()>i;i++)
					{
						String pincodeId = getjson.getJSONObject(i).getString("pincodeId");
						String pincode = getjson.getJSONObject(i).getString("pincode");
						fragment.oaPincodeList.add(pincode);
						fragment.oaPincodeIdMap.put(pincode, pincodeId);
					}
					Collections.sort(fragment.oaPincodeList);
				}

				else if(requestType != null && requestType.equals("FETCH_OFFICIAL_ADDRESS"))
				{
					JSONObject json = new JSONObject();
					json.put("circleId", circleId);
					json.put("corpAccountId",SecurePreferenceHelper.getSecureString(callerActivity, "corpAccountId"));
					if(fragment.addressScope!=null){
						json.put("flag",fragment.addressScope);
					}
					lastResponse = fragment.cafService.fetchOfficialAddress(json,callerActivity);
				}
				
		}
		catch(Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}
		
		// Null when no branch matched or the service call itself threw.
		return lastResponse;
	}
	@Override
	protected void handleResponse(Response response) {
		// The base handling runs first. A null or unsuccessful response then goes to
		// showResponseDialog, and a successful one with null data shows nothing.
		super.handleResponse(response);
		if(response != null)
		{
			if(response.isSuccess())
			{
				try {
					if(response.getData() != null)
					{
						// These conditions mirror runInBackground's branches, so each reply is
						// shown with the list its own fetch filled.
						if(requestType != null && requestType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("N"))
						{
							// A new state invalidates the city and pincode chosen under the old
							// one, so both fields are emptied before the pick.
							fragment.raCityField.setText("");
							fragment.raPincodeField.setText("");

							// An empty list means the reply array had no entries, and the user
							// gets a message instead of an empty picker.
							if(fragment.raStateList.size() ==0)
							{
								fragment.showMessageDialog("No data found", false);
							}
							else
							{
								fragment.raStateAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.raStateList);
								// The dialog gets the list, the target field and the adapter;
								// setCancelable(false) after show stops back presses and outside
								// touches from dismissing it.
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.raStateList, fragment.raStateField,fragment.raStateAdapter);
								fragment.verificationView.show();
								fragment.verificationView.setCancelable(false);
							}
						}

						else if(requestType != null && requestType.equals("State_OA"))
						{
							fragment.oaCityField.setText("");
							fragment.oaPincodeField.setText("");

							if(fragment.oaStateList.size() ==0)
							{
								fragment.showMessageDialog("No data found", false);
							}
							else
							{
								fragment.oaStateAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaStateList);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.oaStateList, fragment.oaStateField,fragment.oaStateAdapter);
								fragment.verificationView.show();
								fragment.verificationView.setCancelable(false);
							}
						}

						else if(requestType != null && requestType.equals("State") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE)
						{
							fragment.localRefCityField.setText("");
							fragment.localRefPincodeField.setText("");
							if(fragment.localRefStates.size() ==0)
							{
								fragment.showMessageDialog("No Data Found", false);
							}
							else
							{
								AppLogger.debug("Log state_os_list:"+fragment.localRefStates);
								fragment.localRefStateAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.localRefStates);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.localRefStates, fragment.localRefStateField,fragment.localRefStateAdapter);
								fragment.verificationView.show();
								fragment.verificationView.setCancelable(false);
							}
						}

						else if(requestType != null && requestType.equals("Language") )
						{

							// Each entry equal to english, ignoring case, is selected in turn, so
							// the last match wins; with no match the spinner selection is left as
							// it was.
							fragment.languageAdapter.notifyDataSetChanged();
							if(fragment.languageList!= null && !fragment.languageList.isEmpty())
							{
								for(int i =0;fragment.languageList.size()>i;i++)
								{
									if(fragment.languageList.get(i).toString().equalsIgnoreCase("english"))
									{
										fragment.languageSpinner.setSelection(i);
									}
								}
							}
						}

						else if(requestType != null && requestType.equals("City") && fragment.localRefFlag.equalsIgnoreCase("N"))
						{
							// Only the pincode depends on the city, so just that field is cleared.
							fragment.raPincodeField.setText("");
							if(fragment.raCityList.size() ==0)
							{
								fragment.showMessageDialog("No data found", false);
							}
							else
							{
								fragment.raCityAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.raCityList);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.raCityList, fragment.raCityField,fragment.raCityAdapter);
								fragment.verificationView.show();
								fragment.verificationView.setCancelable(false);
							}
						}

						else if(requestType != null && requestType.equals("City") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE)
						{
							fragment.localRefPincodeField.setText("");
							if(fragment.localRefCities.size() ==0)
							{
								fragment.showMessageDialog("No Data Found", false);
							}
							else
							{
								AppLogger.debug("Log city_os_list="+fragment.localRefCities);
								fragment.localRefCityAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.localRefCities);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.localRefCities, fragment.localRefCityField,fragment.localRefCityAdapter);
								fragment.verificationView.show();
								fragment.verificationView.setCancelable(false);
							}
						}

						else if(requestType != null && requestType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("N"))
						{
							if(fragment.raPincodeList.size() ==0)
							{
								fragment.showMessageDialog("No data found", false);
							}
							else
							{
								fragment.raPincodeAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.raPincodeList);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.raPincodeList, fragment.raPincodeField,fragment.raPincodeAdapter, "pincode");
								fragment.verificationView.show();
								// make the dialog focusable so the keyboard can be used for pincode search
								fragment.verificationView .getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
								fragment.verificationView.setCancelable(false);
							}
						}


						else if(requestType != null && requestType.equals("Pincode") && fragment.localRefFlag.equalsIgnoreCase("Y") && fragment.outstationLayout.getVisibility() == View.VISIBLE)
						{
							if(fragment.localRefPincodes.size() ==0)
							{
								fragment.showMessageDialog("No Data Found", false);
							}
							else
							{
								AppLogger.debug("Log pincode_os_list:"+fragment.localRefPincodes);
								fragment.localRefPincodeAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.localRefPincodes);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.localRefPincodes, fragment.localRefPincodeField,fragment.localRefPincodeAdapter, "pincode");
								fragment.verificationView.show();
								// make the dialog focusable so the keyboard can be used for pincode search
								fragment.verificationView .getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
								fragment.verificationView.setCancelable(false);
							}
						}


						else if(requestType != null && requestType.equals("City_OA"))
						{
							fragment.oaPincodeField.setText("");
							if(fragment.oaCityList.size() ==0)
							{
								fragment.showMessageDialog("No data found", false);
							}
							else
							{
								fragment.oaCityAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaCityList);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.oaCityList, fragment.oaCityField,fragment.oaCityAdapter);
								fragment.verificationView.show();
								fragment.verificationView.setCancelable(false);
							}
						}


						else if(requestType != null && requestType.equals("Pincode_OA") )
						{
							if(fragment.oaPincodeList.size() ==0)
							{
								fragment.showMessageDialog("No data found", false);
							}
							else
							{
								fragment.oaPincodeAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaPincodeList);
								fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.oaPincodeList, fragment.oaPincodeField,fragment.oaPincodeAdapter, "pincode");
								fragment.verificationView.show();
								// make the dialog focusable so the keyboard can be used for pincode search
								fragment.verificationView .getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
								fragment.verificationView.setCancelable(false);
							}
						}
						else if(requestType != null && requestType.equals("FETCH_OFFICIAL_ADDRESS")){
							// Reads the reply through lastResponse and getDataString rather than
							// the data object.
							if(lastResponse != null && lastResponse.isSuccess() ){
								JSONArray getjson = new JSONArray(lastResponse.getDataString());
								if(getjson.length() > 0){
									// pendingFlag is set true whenever at least one address entry
									// came back.
									fragment.pendingFlag = true;
									for (int index = 0; index < getjson.length() ; index++) {
										JSONObject addressJson = getjson.getJSONObject(index);

										String pincode = addressJson.getString("pincode");
										String cityName = addressJson.getString("cityName");
										String cityId = addressJson.getString("cityId");
										// oaCityId and oaStateId are set before the null check
										// below, so each entry's ids are taken even when its
										// fields are not written; with several entries the last
										// one's values remain.
										fragment.oaCityId = addressJson.getString("cityId");
										String stateName = addressJson.getString("stateName");
										String stateId = addressJson.getString("stateId");
										fragment.oaStateId = addressJson.getString("stateId");
										String CountryName = addressJson.getString("countryName");
										String BlockName = addressJson.getString("addressLine_1");
										String LandmarkName = addressJson.getString("addressLine_3");
										String AreaName = addressJson.getString("addressLine_2");

										// Fields are written and the pick lists extended only when
										// the three address lines, the country and the block, area
										// and landmark fields are all non-null.
										if(BlockName != null && LandmarkName != null && AreaName != null && fragment.oaBlockField != null && fragment.oaAreaField != null && fragment.oaLandmarkField != null && CountryName != null){
											fragment.oaBlockField.setText(BlockName);
											// By JSON key: addressLine_1 fills oaBlockField,
											// addressLine_3 fills oaAreaField and addressLine_2
											// fills oaLandmarkField.
											fragment.oaAreaField.setText(LandmarkName);
											fragment.oaLandmarkField.setText(AreaName);
											fragment.oaCountryField.setText(CountryName);
											fragment.oaStateField.setText(stateName);
											// Saving the ids under the OA keys lets later City_OA
											// and Pincode_OA fetches use this address's state and
											// city.
											SecurePreferenceHelper.saveSecureString(fragment.context, "lngStateIdOa", stateId);
											fragment.oaCityField.setText(cityName);
											SecurePreferenceHelper.saveSecureString(fragment.context, "lngCityIdOa", cityId);
											fragment.oaPincodeField.setText(pincode);

											// Adding the shown values to the OA lists and maps
											// keeps the displayed names resolvable to ids.
											fragment.oaStateList.add(stateName);
											fragment.oaCityList.add(cityName);
											fragment.oaPincodeList.add(pincode);
											fragment.oaCityIdMap.put(cityName,cityId);
											fragment.oaStateIdMap.put(stateName,stateId);
										}
									}
								}
								else{
									// With an empty address array, the user picks a state from
									// oaStateList as already loaded, or sees a message when it is
									// empty; picking clears pendingFlag.
									if(fragment.oaStateList.size() ==0)
									{
										fragment.showMessageDialog("No data found", false);
									}
									else
									{
										fragment.pendingFlag = false;
										fragment.oaStateAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaStateList);
										fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.oaStateList, fragment.oaStateField,fragment.oaStateAdapter);
										fragment.verificationView.show();
										fragment.verificationView.setCancelable(false);
									}
								}
							}
							else{
								// Reached when lastResponse is null or unsuccessful, and handled
								// like an empty reply.
								if(fragment.oaStateList.size() ==0)
								{
									fragment.showMessageDialog("No data found", false);
								}
								else
								{
									fragment.pendingFlag = false;
									fragment.oaStateAdapter = new ArrayAdapter<String>(callerActivity,R.layout.layout_custom_list_item, fragment.oaStateList);
									fragment.verificationView = new SearchListDialog(fragment.parentFragment.getActivity(), fragment.oaStateList, fragment.oaStateField,fragment.oaStateAdapter);
									fragment.verificationView.show();
									fragment.verificationView.setCancelable(false);
								}
							}
						}
					}

				} catch (JSONException e) {
					AppLogger.errorWithThrowable(e);
					fragment.errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
				}
			}
			else
			{
				fragment.showResponseDialog(response, false);
			}
		}
		else
		{
			fragment.showResponseDialog(response, false);
		}
	}

}
