/*
 * Checks an entered state, city and pincode with the server and copies the submit fragment's
 * address fields into its residential fields. runInBackground builds a JSON request from the
 * constructor values and sends it through the fragment's facade. handleResponse reads three flags
 * from the first object of the reply array and checks them in order: state, city, pincode. Each
 * flag that passes copies its field, and the state and city flags also store an id. The first flag
 * that fails shows the server message. The fragment's submitInProgress is cleared at the end,
 * including when an exception reaches the outer catch.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class StateCityPincodeTask extends BaseProgressTask
 {
	/**
	 * Shared with the fragment: this task reads its fields and facade and writes its residential
	 * fields, preferences and submit flag.
	 */
	final PostPaidSubmitCafFragment postCaf;
	Activity hostActivity;
	
	
	String circleId, stateId, stateName, cityId, cityName, pincode;
	
	public StateCityPincodeTask(PostPaidSubmitCafFragment postPaidSubmitCafFragment_ref, Activity activity, String circleId, String stateId, String stateName, String cityId, String cityName,
			String pincode) {
		
		super(activity,true);
		this.postCaf = postPaidSubmitCafFragment_ref;
		this.hostActivity=activity;
		this.circleId = circleId;
		this.stateId = stateId;
		this.stateName = stateName;
		this.cityId = cityId;
		this.cityName = cityName;
		this.pincode = pincode;			
	}
	@Override
	protected Response runInBackground(Void... arg0) {

		// Stays null when building or sending the request throws, so handleResponse shows no
		// dialog.
		Response response = null;
		try
		{		
			final JSONObject params = new JSONObject();
			params.put("circleId", circleId);
			params.put("stateId", stateId);
			params.put("stateName", stateName);
			params.put("cityId", cityId);
			params.put("cityName", cityName);		
			params.put("pincode", pincode);
			
			response = postCaf.cafFacade.checkStateCityPincode(hostActivity,params);
		}
		catch (final Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.debug("Log statecitypincode" + e);
		}
		
		return response;
		
	
	}
	@Override
	protected void handleResponse(final Response response)
	{
		try{
		super.handleResponse(response);
				

		// Landmark, area and block are copied before the response is checked, so they are copied
		// even for a null or failed reply.
		postCaf.residentialLandmarkField.setText(postCaf.landmarkField.getText().toString().trim());
		postCaf.residentialAreaField.setText(postCaf.areaField.getText().toString().trim());
		postCaf.residentialBlockField.setText(postCaf.blockNumberField.getText().toString().trim());
				
	
		if (response != null) {
			
			 // A null data object throws here; the outer catch logs it and clears
			 // submitInProgress.
			 String strData = response.getData().toString();
			 String strMessage = response.getMessage();
			 AppLogger.debug("Log State city Pincode strData" + strData);
			 if(strData != null && !strData.isEmpty()) {
				 // A non-empty reply that is not a success shows the server message.
				 if (response.isSuccess() ) {
					 JSONArray json;
					try {
						json = new JSONArray(strData);
						// Only element 0 is read; an empty array or a missing flag throws
						// JSONException, which is logged without a dialog.
						final boolean stateFlag = json.getJSONObject(0).getBoolean("stateFlag");
						final boolean cityFlag = json.getJSONObject(0).getBoolean("cityFlag");
						final boolean pincodeFlag = json.getJSONObject(0).getBoolean("pincodeFlag");
						
						AppLogger.debug("Log State flag" + stateFlag + "City " + cityFlag + " pincode " +pincodeFlag);
						
						
						if(stateFlag)
						{
							postCaf.residentialStateField.setText(postCaf.stateField.getText().toString().trim());
							
							// Replaces any stored lngStateId with the fragment's poaStateId.
							SecurePreferenceHelper.removeSecureValue(
									postCaf.context, "lngStateId");
							SecurePreferenceHelper.saveSecureString(
									postCaf.context, "lngStateId",
									postCaf.poaStateId);	
							
							if(cityFlag){
								
								// Uses the cityName passed to the constructor, not a fragment
								// field.
								postCaf.residentialCityField.setText(cityName);
								
								
								SecurePreferenceHelper.removeSecureValue(
										postCaf.context, "lngCityId");
								SecurePreferenceHelper.saveSecureString(
										postCaf.context, "lngCityId",
										postCaf.poaCityId);	
								if(pincodeFlag){
									
									postCaf.residentialPincodeField.setText(postCaf.pinCodeField.getText().toString().trim());
								
								}	
								else{
									// State and city stay copied and saved even though the pincode
									// failed.
									postCaf.showMessageDialog(strMessage, false);
								}
							}
							else{
								postCaf.showMessageDialog(strMessage, false);
							}
						}
						else{
							postCaf.showMessageDialog(strMessage, false);
						}
					}
					catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
					}
				 }
				 else {
					 postCaf.showMessageDialog(strMessage, false);
				 }
			 }else {
				 postCaf.showMessageDialog(strMessage, false);
			 }
		 }
		// Runs after every path of the try, so another submit can start.
		postCaf.submitInProgress=false;	
		}
		catch(Exception e){
			postCaf.submitInProgress=false;	
			AppLogger.errorWithThrowable(e);
		}
	}


}
