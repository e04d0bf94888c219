/*
 * Requests state details for the customer's mobile number and id, sending the step token and the
 * fixed "step2" label, then decides whether the customer is outstation. A successful reply whose
 * first JSON object holds both stateDetails and cposState marks the record outstation, stores both
 * values and shows the message in a confirm dialog. An unsuccessful reply marks the record not
 * outstation and moves on to subscriber consent.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class StateDetailsTask2 extends BaseProgressTask {
	
	final MnpCifSubmissionFragment fragment;


	private Activity activity;
	String mobileNumber = "";
	String customerId = "";
	String stepToken="";
	
	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);

	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);

	}
	
	public StateDetailsTask2(MnpCifSubmissionFragment fragment,Activity activity,String mobileNumber, String strCustomerId, String stepToken) {
		super(activity, true);
		this.fragment = fragment;	
		this.activity = activity;
		this.mobileNumber = mobileNumber;
		customerId = strCustomerId;
		this.stepToken = stepToken;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = fragment.mnpActivationFacade.fetchStateDetails(fragment.getActivity(), mobileNumber, customerId,stepToken, "step2");
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		
		String message = "";
				try {
					super.handleResponse(response);
					if (response != null) {

						String tempResponseData = response.getData().toString();

						JSONArray jsonArray = JsonUtils.parseArray(tempResponseData);

						message = response.getMessage();

						if (tempResponseData != null) {
							try {
								if(response.isSuccess()){
								
								if (tempResponseData != null || !tempResponseData.equalsIgnoreCase("")) {
									// An empty array, a missing key or an empty stateDetails
									// leaves the record unchanged and shows no dialog.
									if (jsonArray.isEmpty() == false) {
										if (jsonArray.getJSONObject(0).has("stateDetails") && jsonArray.getJSONObject(0).has("cposState")) {
											String stateDetails = jsonArray.getJSONObject(0).getString("stateDetails");
											String cposState = jsonArray.getJSONObject(0).getString("cposState");
									
											if (stateDetails != null && !stateDetails.isEmpty()) {
												JSONArray stateJsonArray = JsonUtils.parseArray(stateDetails);
												// The outstation flag and data are set only when
												// stateDetails parses to an array. The confirm
												// dialog appears either way once stateDetails is
												// non-empty.
												if(stateJsonArray != null){
													fragment.customerRecord.setIsOutstation("Y");
													fragment.customerRecord.getOutstation().setCposState(cposState);
													fragment.customerRecord.getOutstation().setStateHashMap(stateDetails.toString());
												}
	
												fragment.showConfirmDialog(message, true);
	
											}
	
										}
									}
								}
							}
							else{
								// On failure, the record is marked "N" and the consent step opens
								// without a dialog.
								fragment.customerRecord.setIsOutstation("N");
								fragment.goToSubscriberConsent();
							}
							
							} catch (JSONException e) {
								AppLogger.errorWithThrowable(e);
								
							}
						}
					}
					// The flag is cleared at the normal end and in the outer catch. A
					// JSONException from the inner block is logged and still reaches this line.
					fragment.nextInProgress = false;

				} catch (Exception e) {
					fragment.nextInProgress = false;
					AppLogger.errorWithThrowable(e);

				} 
	}
	
}
