package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.a_2;

/**
 * Fetches state details for the given state, city and pincode. It records in the session whether
 * the customer is outstation, then moves toward CIF confirmation.
 */
public class StateDetailsTask extends BaseProgressTask {

	final SubscriberDetailsFragment fragment;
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
		return fragment.mnpActivationFacade.fetchStateDetails(fragment.getActivity(),
				stateCode, cityCode, pincode, "step1");
	}

	@Override
	protected void handleResponse(Response arg0) {
		try {
			super.handleResponse(arg0);
			if (arg0 != null) {
				String data = arg0.getData().toString();
				String message = arg0.getMessage();

				if (data != null) {
					if (data != null && !data.isEmpty()) {
						a_2 array = JsonUtils.parseArray(data);
						if (array != null) {
							try {
								// The state message is cleared before either branch, so text from
								// an earlier call cannot remain.
								fragment.mnpSession.getStateInfo().setStateMessage("");
								
								if (arg0.isSuccess()) {
				
									// Outstation is set to "Y" only when both checks pass and
									// stateDetails parses as an array. Otherwise the flag keeps
									// its earlier value.
									if(array.c(0).f("stateDetails") && array.c(0).f("cposState")) {
										String stateDetails= array.c(0).e("stateDetails");
										String cposState= array.c(0).e("cposState");
										if(stateDetails!=null && !stateDetails.isEmpty() && JsonUtils.parseArray(stateDetails)!=null) {
											fragment.mnpSession.setOutstation("Y");
											fragment.mnpSession.getStateInfo().setCposState(cposState);
											fragment.mnpSession.getStateInfo().setStateDetails(stateDetails.toString());
										}
									}
									
									// Success always ends in this dialog. Its third argument
									// carries the check_if_outstation_customer text.
									fragment.showErrorAndRetry(
											arg0.getMessage().toString(), true, 
											fragment.getResources().getString( R.string.check_if_outstation_customer));
									
								} else {
									
									// Any failure marks the customer as not outstation and still
									// opens CIF confirmation, with step count 5 rather than the 6
									// used for outstation.
									fragment.mnpSession.setOutstation("N");
									
									if(message.equals(fragment.getResources().getString( R.string.state_pincode_not_present_in_the_system))) {
										fragment.mnpSession.getStateInfo().setStateMessage(fragment.getResources().getString( R.string.state_pincode_not_present_in_the_system));
									}else if(!array.a() && array.c(0).f("cposState") && array.c(0).f("listOfCity")) {
										String cposState= array.c(0).e("cposState");
										a_2  listOfCity= array.c(0).c("listOfCity");
										fragment.mnpSession.getStateInfo().setCposState(cposState);
										// The city list is stored only when hasCities is true,
										// while cposState is stored either way.
										if(hasCities(listOfCity)) {
											fragment.mnpSession.getStateInfo().setStateMessage(fragment.getResources().getString( R.string.oustation_city_array_present));
											fragment.mnpSession.getCityData().getCities().setCities(listOfCity);
										}
									}
									
									ActivityMainMNP activityMainMNP = (ActivityMainMNP)fragment.getActivity();
									ActivityMainMNP.setStepCount(5);					
									fragment.openCifConfirmation();
								}
							} catch (JSONException e) {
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
			// submitting is cleared on every path, including the exception path below.
			fragment.submitting = false;

		} catch (Exception exception) {
			fragment.submitting = false;
			AppLogger.errorWithThrowable(exception);
		}

	}
	
	/**
	 * True only when listOfCity is non-null and a() is false; a null list gives false.
	 */
	private boolean hasCities(a_2 listOfCity) {
		boolean result = false;
		if(listOfCity!=null && !listOfCity.a()) {
			result = true;
		}
		return result;
	}

}
