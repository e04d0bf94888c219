/*
 * Background task that asks the fragment's mnpActivationFacade for state details for a state, city
 * and pincode, then records in mnpSession whether the subscriber is outstation. doInBackground
 * makes the request; handleResponse parses the data as a JSON array and reads its first object. A
 * success response may store the state details and cposState, then shows the message with retry
 * and the check_if_outstation_customer text. A failure marks the session "N", may record a failure
 * message or city list, sets the step count to 5 and opens CIF confirmation. The fragment's
 * submitting flag is cleared whether or not handling throws an Exception.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;

public class StateDetailsTask extends BaseProgressTask {

	/**
	 * Fragment whose facade, session, resources and navigation methods the task uses.
	 */
	final SubscriberDetailsFragment fragment;
	/**
	 * These three codes are passed unchanged to fetchStateDetails, together with the fixed step
	 * name "step1".
	 */
	String stateCode = "";
	String cityCode = "";
	String pincode = "";

	private Activity activity;

	public StateDetailsTask(SubscriberDetailsFragment fragment,
			Activity activity, String stateCode, String cityCode, String pincode) {
		super(activity, true);
		this.fragment = fragment;
		this.activity = activity;
		this.stateCode = stateCode;
		this.cityCode = cityCode;
		this.pincode = pincode;
	}

	@Override
	protected Response doInBackground(Void... params) {
		// Uses the fragment's activity as the context, not the activity field stored by the
		// constructor.
		return fragment.mnpActivationFacade.fetchStateDetails(fragment.getActivity(),
				stateCode, cityCode, pincode, "step1");
	}

	@Override
	protected void handleResponse(Response arg0) {
		try {
			super.handleResponse(arg0);
			if (arg0 != null) {
				// A null data value takes the outer else branch, which shows the response message
				// with retry.
				String data = arg0.getData() != null ? arg0.getData().toString() : null;
				String message = arg0.getMessage();

				if (data != null) {
					if (data != null && !data.isEmpty()) {
						// If parsing returns null, nothing is shown and only the submitting flag
						// is reset.
						JSONArray array = JsonUtils.parseArray(data);
						if (array != null) {
							try {
								// Clears any earlier outstation failure message before this
								// response is applied.
								fragment.mnpSession.getOutstation().setOutstationFailureMsg("");
								
								if (arg0.isSuccess()) {
				
									// State details are stored only when the first object has both
									// keys and the stateDetails string itself parses as a JSON
									// array. In that case the session is flagged outstation "Y".
									if(array.getJSONObject(0).has("stateDetails") && array.getJSONObject(0).has("cposState")) {
										String stateDetails= array.getJSONObject(0).getString("stateDetails");
										String cposState= array.getJSONObject(0).getString("cposState");
										if(stateDetails!=null && !stateDetails.isEmpty() && JsonUtils.parseArray(stateDetails)!=null) {
											fragment.mnpSession.setIsOutstation("Y");
											fragment.mnpSession.getOutstation().setCposState(cposState);
											fragment.mnpSession.getOutstation().setStateHashMap(stateDetails.toString());
										}
									}
									
									// Shown on every success response, whether or not details were
									// stored. The third argument is the same text
									// SubscriberCheckCallback checks for before it opens CIF
									// confirmation for a "Y" session.
									fragment.showErrorAndRetry(
											arg0.getMessage().toString(), true, 
											fragment.getResources().getString( R.string.check_if_outstation_customer));
									
								} else {
									
									// Every failure response marks the subscriber as not
									// outstation.
									fragment.mnpSession.setIsOutstation("N");
									
									// If the message equals the state_pincode_not_present text,
									// that text becomes the failure message. Otherwise, a first
									// object with cposState and listOfCity stores the state and,
									// when the list has entries, a city-present message and the
									// city list.
									if(message.equals(fragment.getResources().getString( R.string.state_pincode_not_present_in_the_system))) {
										fragment.mnpSession.getOutstation().setOutstationFailureMsg(fragment.getResources().getString( R.string.state_pincode_not_present_in_the_system));
									}else if(!array.isEmpty() && array.getJSONObject(0).has("cposState") && array.getJSONObject(0).has("listOfCity")) {
										String cposState= array.getJSONObject(0).getString("cposState");
										JSONArray  listOfCity= array.getJSONObject(0).getJSONArray("listOfCity");
										fragment.mnpSession.getOutstation().setCposState(cposState);
										if(hasCities(listOfCity)) {
											fragment.mnpSession.getOutstation().setOutstationFailureMsg(fragment.getResources().getString( R.string.oustation_city_array_present));
											fragment.mnpSession.getNewConnectionDetails().getSubDetails().setDbCity(listOfCity);
										}
									}
									
									ActivityMainMNP activityMainMNP = (ActivityMainMNP)fragment.getActivity();
									// Failure continues to CIF confirmation with step count 5. The
									// outstation path in SubscriberCheckCallback uses 6.
									ActivityMainMNP.setStepCount(5);					
									fragment.openCifConfirmation();
								}
							} catch (JSONException e) {
								// A malformed first object is only logged. The submitting flag
								// below is still reset.
								AppLogger.errorWithThrowable(e);
							}
						}
					} else {
						fragment.showErrorAndRetry(arg0.getMessage().toString(), true, "");
					}
				} else {
					fragment.showErrorAndRetry(arg0.getMessage().toString(), true, "");
				}
			}
			// Reached for null responses as well, once handling finishes without an exception.
			fragment.submitting = false;

		} catch (Exception exception) {
			fragment.submitting = false;
			AppLogger.errorWithThrowable(exception);
		}

	}
	
	/**
	 * True only when listOfCity is non-null and isEmpty() is false; a null list gives false.
	 */
	private boolean hasCities(JSONArray listOfCity) {
		boolean result = false;
		if(listOfCity!=null && !listOfCity.isEmpty()) {
			result = true;
		}
		return result;
	}

}
