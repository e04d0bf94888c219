/*
 * Collects the SIM-entry details, activation flags and a persistent transaction id into a request,
 * fetches CAF details for it through owner.cafFacade, and on success copies selected fields of the
 * reply into secure preferences. Several values pass through SecurePreferenceHelper so that later
 * steps share them: isMNP and transactionId are written here, and CafFetchTask reads transactionId
 * back. handleResponse ends by showing an alert through owner.showAlert. It clears
 * owner.multipleHits on both the normal and the exception path.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class CafDetailsTask extends BaseProgressTask {
	final SimEntryHandler owner;

	public CafDetailsTask(SimEntryHandler simEntryHandler, Activity activity,
			boolean shouldSetDialog) {
		super(activity, shouldSetDialog);
		this.owner = simEntryHandler;
	}

	@Override
	protected Response doInBackground(Void... params) {

		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			JSONObject jsonRequestHead = new JSONObject();
			JSONObject jsonRequest = new JSONObject();

			jsonRequest.put("circleId", owner.circleCode);
			jsonRequest.put("entOrgId",
					owner.retailerCode);
			jsonRequest.put("entityType",
					owner.entityTypeName);
			
			jsonRequest.put("isDigitalCAF", "Y");
			
			String typeCategory = "";
			// The category comes from the order JSON carried in the intent for a
			// PostpaidNeoActivity, and otherwise from the stored activationTypeCategory
			// preference.
			if(owner.activity instanceof PostpaidNeoActivity){
				PostpaidNeoActivity orderCallActivity = (PostpaidNeoActivity) owner.activity;
				// When isViewEnabled() returns true, typeCategory stays empty and the request is
				// sent with isMNP "N".
				if (!orderCallActivity.isViewEnabled()) {
					JSONObject orderDetailResponseDTO = new JSONObject(owner.activity.getIntent().getStringExtra("orderDetailResponseDTO"));
					typeCategory = orderDetailResponseDTO.optString("activation_Category");
				}
			}else{
				typeCategory = SecurePreferenceHelper.getSecureString(owner.activity,"activationTypeCategory");
			}
			// MNP activation categories
			if(typeCategory.equals("MNP IOIP") || typeCategory.equals("MNP IOIP National") || typeCategory.equals("MNP COIP") || typeCategory.equals("MNP COIP National")){
				// The flag is persisted as well as sent, so it outlives this request.
				SecurePreferenceHelper.saveSecureString(owner.activity,"isMNP","Y");
				jsonRequest.put("isMNP", "Y");
			}else{
				SecurePreferenceHelper.saveSecureString(owner.activity,"isMNP","N");
				jsonRequest.put("isMNP", "N");
			}
			jsonRequest.put("simNumber",
					owner.simNumber);
			jsonRequest.put("cellNumber",
					owner.mobileNumber);
			jsonRequest.put("userId",
					SecurePreferenceHelper.getSecureString(owner.activity,
							"userId"));

			jsonRequest.put("entTypeId",
					SecurePreferenceHelper.getSecureString(owner.activity,
							"entityTypeId"));

			// A transaction id is created only when none is stored or the stored one is blank, so
			// an existing id is reused; for a clock reading of 1234 ms and device id D the new id
			// would be "1234D".
			if (SecurePreferenceHelper.getSecureString(owner.activity,
					"transactionId") == null
					|| SecurePreferenceHelper.getSecureString(owner.activity,
							"transactionId").toString().trim().length() == 0) {

				String transactionId = Long.toString(System
						.currentTimeMillis())
						.concat(DeviceUtils.getDeviceId(owner.activity));

				SecurePreferenceHelper.saveSecureString(owner.activity,
						"transactionId", transactionId);

			}

			// Read back from preferences so the request carries exactly the stored value, whether
			// it was just created or reused.
			jsonRequest
					.put("transactionId",
							SecurePreferenceHelper.getSecureString(owner.activity, "transactionId"));
			
			// Only a stored value equal to "Y", ignoring case, yields "Y"; null, empty or any
			// other value sends "N".
			if (SecurePreferenceHelper.getSecureString(owner.activity, "isPreToPost") != null
					&& !SecurePreferenceHelper.getSecureString(owner.activity, "isPreToPost").equals("")
					&& SecurePreferenceHelper.getSecureString(owner.activity, "isPreToPost").equalsIgnoreCase("Y")) {
				
				jsonRequest
				.put("isPreToPost", "Y");
			}else{
				jsonRequest
				.put("isPreToPost", "N");
			}

			// sourceType is set to "Y" or "N" by OnlineToggleListener; an empty string is passed
			// through, and any other value leaves isOnline out of the request.
			if (owner.sourceType.equalsIgnoreCase("Y")) {
				jsonRequest.put("isOnline", "Y");
			} else if(owner.sourceType.equalsIgnoreCase("N")) {
				jsonRequest.put("isOnline", "N");
			}else if(owner.sourceType.equalsIgnoreCase("")){
				jsonRequest.put("isOnline", "");
			}
			AppLogger.debug("jsonRequest of isonline" +jsonRequest);
			
			// Orders opened from the order list carry their details in the intent
			if (owner.activity.getIntent() != null
					&& owner.activity.getIntent().getStringExtra(
							"orderDetailResponseDTO") != null
					&& !owner.activity.getIntent()
							.getStringExtra("orderDetailResponseDTO")
							.isEmpty()) {
				// digitalsale is "Y" exactly when the intent carries a non-empty
				// orderDetailResponseDTO extra.
				jsonRequest.put("digitalsale", "Y");
			} else {
				jsonRequest.put("digitalsale", "N");
			}
		
		
			
			response = owner.cafFacade.fetchCafDetails(activity, jsonRequest, jsonRequestHead);
		} catch (Exception ex) {
			// Any failure while building or sending leaves response null, which handleResponse
			// treats as nothing to show.
			AppLogger.errorWithThrowable(ex);
		}

		return response;
	}
	
	@Override
	protected void handleResponse(Response response) {

		try {
			super.handleResponse(response);

			if (response != null) {
				
				String jsonResponse = response.getData() != null ? response.getData().toString() : null;
				String responseMessage = response.getMessage();

				// Continues when there is data to parse or the call failed, so a success with null
				// data shows no alert.
				if (jsonResponse != null || !response.isSuccess()) {

					if (response.isSuccess()) {
						try { 
						// Only the first element of the reply array is read; an empty array throws
						// here, and the inner catch logs it without showing an alert.
						JSONArray generateOrderResponse = new JSONArray(jsonResponse);
						JSONObject jsonObject = generateOrderResponse.getJSONObject(0);
							
						if(jsonObject.has("maritalStatus")){
							// Marital status and gender are stored as the text of their JSON
							// arrays; the fields below use opt(...).toString(), and each is saved
							// only when its key is present.
							String maritalStatus = jsonObject.getJSONArray("maritalStatus").toString();
							SecurePreferenceHelper.saveSecureString(owner.activity, "maritalStatus", maritalStatus);
						}	
						if(jsonObject.has("gender")){
							String gender = jsonObject.getJSONArray("gender").toString();
							SecurePreferenceHelper.saveSecureString(owner.activity, "gender", gender);
						}	
						if(jsonObject.has("requiredGeoTag")){
							String requiredGeoTag = jsonObject.opt("requiredGeoTag").toString();
							SecurePreferenceHelper.saveSecureString(owner.activity, "requiredGeoTag", requiredGeoTag);
						}	
						if(jsonObject.has("cafNumber")){
							String cafNumber = jsonObject.opt("cafNumber").toString();
							SecurePreferenceHelper.saveSecureString(owner.activity, "cafNumber", cafNumber);
						}
						if(jsonObject.has("posName")){
							String posName = jsonObject.opt("posName").toString();
							SecurePreferenceHelper.saveSecureString(owner.activity, "posName", posName);
							
						}
						
						if(jsonObject.has("posCode")){
							String posCode = jsonObject.opt("posCode").toString();
							SecurePreferenceHelper.saveSecureString(owner.activity, "posCode", posCode);
							
						}
						
						if(jsonObject.has("termCode")){
							String termCode = jsonObject.opt("termCode").toString();
							SecurePreferenceHelper.saveSecureString(owner.activity, "termCode", termCode);
             
						}
						
						if(jsonObject.has("timeStampAmPm")){
							String timeStamp = jsonObject.opt("timeStampAmPm").toString();
							// The timeStampAmPm value is stored under the key "timeStamp".
							SecurePreferenceHelper.saveSecureString(owner.activity, "timeStamp", timeStamp);
							
						}
				
						
						owner.appUtils.restart();	
						// hh is 12-hour with its AM/PM marker, so 14:05 is stored as 02:05 PM.
						String fmtTime = new SimpleDateFormat(
								"dd:MM:yyyy hh:mm:ss aa").format(new Date());
						if(fmtTime != null && !fmtTime.isEmpty()){
							SecurePreferenceHelper.saveSecureString(owner.activity,"cellSimTimeStamp",fmtTime);
						}

						// The server message is shown as a success only after all the preferences
						// above are written.
						owner.showAlert( responseMessage, true);

						
					} catch (Exception ex) {
						AppLogger.errorWithThrowable(ex);
					}
				} else {
					// A failed call shows the server message with the false flag.
					owner.showAlert(responseMessage, false);
				}
			} 
			}
			owner.multipleHits = false; 
		} catch (Exception e) {
			owner.multipleHits = false;

			AppLogger.errorWithThrowable(e);

		}
	}
}
