/*
 * Builds a verification request in the background from owner's circle, retailer, SIM and number
 * fields plus secure preferences, and sends it through owner.cafFacade. It also writes isMNP and,
 * when absent, a transactionId back to preferences. onPostExecute maps the response to
 * owner.showValidationDialog or re-enables the validate button, and always clears
 * owner.inProgress.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

/**
 * Background task that builds the verification request from owner's fields and stored preferences,
 * sends it through owner.cafFacade, and hands the outcome back to owner.
 */
public class JsonRequestTask extends BaseProgressTask {

	final PostpaidVerificationFragment owner;

	public JsonRequestTask(PostpaidVerificationFragment owner, Activity activity, boolean isProgressRequired) {
		super(activity, isProgressRequired);
		this.owner = owner;
	}

	@Override
	protected Response doInBackground(Void... arg0) {

		try {
			JSONObject jsonRequest = new JSONObject();
			JSONObject jsonHeader = new JSONObject();

			jsonRequest.put("circleId", owner.circleCode);
			jsonRequest.put("entOrgId", owner.retailerCode);

            // This stays empty on the PostpaidNeo path when the view is enabled, so the request
            // then gets isMNP "N".
            String activationCategory = "";

            // For PostpaidNeoActivity the category comes from the orderDetailResponseDTO extra, or
            // stays empty when isViewEnabled returns true; otherwise it comes from secure
            // preferences.
            if (owner.getActivity() instanceof PostpaidNeoActivity) {
                // The check is on owner.getActivity() but the cast is on owner.context, so both
                // must be the same PostpaidNeoActivity.
                PostpaidNeoActivity postpaidNeoActivity = (PostpaidNeoActivity)owner.context;
                if(!postpaidNeoActivity.isViewEnabled()){
                    JSONObject orderDetailResponseDto = new JSONObject(owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                    activationCategory = orderDetailResponseDto.optString("activation_Category");
                }
            } else {
                // A null preference here makes the equals call below throw, ending in the null
                // result.
                activationCategory = SecurePreferenceHelper.getSecureString(owner.context, "activationTypeCategory");
            }

			// The MNP activation categories mark the request as MNP
			if (activationCategory.equals("MNP IOIP") || activationCategory.equals("MNP IOIP National")
					|| activationCategory.equals("MNP COIP") || activationCategory.equals("MNP COIP National")) {
				// The stored isMNP flag always matches the value sent in the request.
				SecurePreferenceHelper.saveSecureString(owner.context, "isMNP", "Y");
				jsonRequest.put("isMNP", "Y");
			} else {
				SecurePreferenceHelper.saveSecureString(owner.context, "isMNP", "N");
				jsonRequest.put("isMNP", "N");
			}
            jsonRequest.put("simNumber", owner.simNumber);
			jsonRequest.put("cellNumber", owner.msisdn);
			jsonRequest.put("userId", SecurePreferenceHelper.getSecureString(owner.context, "userId"));
			jsonRequest.put("entTypeId", SecurePreferenceHelper.getSecureString(owner.context, "entityTypeId"));
			// A transaction id is created only when none is stored or it is blank, then reused by
			// later requests. For example, current millis 12345 and device id "abc" give
			// "12345abc".
			if(SecurePreferenceHelper.getSecureString(owner.context, "transactionId")==null || 
					SecurePreferenceHelper.getSecureString(owner.context, "transactionId").toString().trim().length()==0 )
			{
				String transIdtemp = Long.toString( System.currentTimeMillis());
		    	String transId=transIdtemp.concat(DeviceUtils.getDeviceId(owner.getActivity()));
				SecurePreferenceHelper.saveSecureString(owner.context, "transactionId", transId); // Store Transaction ID
			}
			jsonRequest.put("transactionId", SecurePreferenceHelper.getSecureString(owner.context, "transactionId"));
			// "Y" is sent only when the stored value equals "Y" ignoring case; null, empty or any
			// other value sends "N".
			if ((SecurePreferenceHelper.getSecureString(owner.context, "isPreToPost") != null)&&
					!(SecurePreferenceHelper.getSecureString(owner.context, "isPreToPost").equals(""))&&
					(SecurePreferenceHelper.getSecureString(owner.context, "isPreToPost").equalsIgnoreCase("Y")))
			{
				jsonRequest.put("isPreToPost", "Y");
			}
			else
			{
				jsonRequest.put("isPreToPost", "N");
			}
			// Online Check box Change 
			if(owner.simType.equalsIgnoreCase("Y")){
				jsonRequest.put("isOnline", "Y");
			}else if(owner.simType.equalsIgnoreCase("N")){
				jsonRequest.put("isOnline", "N");
			}else if(owner.simType.equalsIgnoreCase("")){
				jsonRequest.put("isOnline","");
			}
			AppLogger.debug("jsonRequest of isonline"+jsonRequest);

			// Digital sale is "Y" exactly when the activity's intent carries a non-empty
			// orderDetailResponseDTO extra.
			if(owner.getActivity().getIntent() != null && owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO") !=null &&
					!owner.getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()){
				jsonRequest.put("digitalsale", "Y");
			}else{
				jsonRequest.put("digitalsale", "N");
			}
			final Response verificationResponse = owner.cafFacade.fetchCafDetails(activity, jsonRequest, jsonHeader);
			return verificationResponse;
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return null;
	}
	

	/**
	 * Clears inProgress on every path. Success and failure both go to showValidationDialog
	 * with the server message; with no response or no data, submit is re-enabled here instead.
	 */
	@Override
	protected void onPostExecute(Response response) {
        try {

		super.onPostExecute(response);

		if (response != null) {

			// getData() is dereferenced before the null check. A null data value therefore lands
			// in the catch block, which also re-enables the button and clears inProgress.
			String data = response.getData().toString();
			String message = response.getMessage();
			if (data != null ) {

				if (response.isSuccess()) {
					owner.showValidationDialog(message, true);
				} else {
					owner.showValidationDialog(message, false);
				}
			} else {
				owner.validateButton.setEnabled(true);
			}
		} else {
			owner.validateButton.setEnabled(true);
		}

		owner.inProgress = false;
        } catch (Exception e) {
            owner.validateButton.setEnabled(true);
            owner.inProgress = false;
            AppLogger.errorWithThrowable(e);
        }
	}

}
