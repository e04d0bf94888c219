/*
 * Progress task that runs the MSISDN lookup for VerifyMsisdnFragment and copies the lookup results
 * into the fragment's customerData. runInBackground stamps a new transaction and sends the built
 * request through the fragment's serviceFacade. handleResponse reads the first element of the
 * returned JSON array, then shows the fragment's result dialog.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class VerifyMsisdnTask extends BaseProgressTask {
	final VerifyMsisdnFragment owner;
	String msisdn;
	private Activity activity;
	public VerifyMsisdnTask(VerifyMsisdnFragment ownerInput, Activity activity, String msisdn) {
		super(activity, true);
		owner = ownerInput;
        this.activity = activity;
		this.msisdn = msisdn;
	}
	/**
	 * Holds the last result of runInBackground.
	 */
	Response response = null;

	@Override
	protected Response runInBackground(Void... params) {
		// Stamping comes first because buildMsisdnRequest reads the transaction id and mobile
		// number that stampTransaction sets.
		owner.stampTransaction();
		response = owner.serviceFacade.executeRequest(activity, owner.buildMsisdnRequest());
		AppLogger.info("verifyForCustomerMSISDN response" + response);
		return response;
	}

	@Override
	protected void handleResponse( Response response ) {
		try {
            super.handleResponse(response);
            JSONArray respnseJsonArray = null;

			if (response != null) {
                // If getData() returns null, toString throws; the outer catch then logs the error
                // and still clears submitInProgress.
                String respone = response.getData().toString();
                if (respone != null) {
                    if (response.isSuccess()) {
                        try {
                            respnseJsonArray = new JSONArray(respone);
                            // getString throws JSONException when a key is missing, and the catch
                            // below handles it. In that case none of the fields are stored and no
                            // dialog is shown, but submitInProgress is still cleared.
                            String strImsiNo = respnseJsonArray.getJSONObject(0).getString("imsiNo");
                            String strDongle = respnseJsonArray.getJSONObject(0).getString("isDongle");
                            String strActivationDate = respnseJsonArray.getJSONObject(0).getString("activationDate");
                            String strMSISDNType = respnseJsonArray.getJSONObject(0).getString("msisdnType");
                            String strHomeCircle=respnseJsonArray.getJSONObject(0).getString("homeCircle");

                            AppLogger.info( " flow strHomeCircle :" +  strHomeCircle);
                            owner.customerData.setImsiNo(strImsiNo);
                            owner.customerData.setActivationDate(strActivationDate);
                            owner.customerData.setIsDongle(strDongle);
                            // A missing home circle may arrive as the text "null". That value, or
                            // an empty one, stores an empty string and leaves the saved
                            // "fnhomeCircle" preference unchanged.
                            if (strHomeCircle != null && !strHomeCircle.isEmpty() && !strHomeCircle.equalsIgnoreCase("null")) {

                                owner.customerData.setHomeCircle(strHomeCircle);
                                SecurePreferenceHelper.saveSecureString(activity, "fnhomeCircle", strHomeCircle);
                            } else {
                                owner.customerData.setHomeCircle("");
                            }
                            owner.customerData.setConnectionType(strMSISDNType);

                            //Show and Next
                            AppLogger.info("LOG respnseJsonArray MSISDN " + respnseJsonArray);
                            owner.showMessageDialog(response.getMessage(), response.isSuccess());

                        } catch (JSONException jsonExp) {
                            AppLogger.errorWithThrowable(jsonExp);
                        } catch (Exception ex) {
                            AppLogger.errorWithThrowable(ex);
                        }
                    } else {
                        // A failed lookup still shows the server message, but with isSuccess false
                        // the dialog's OK does not move on.
                        owner.showMessageDialog(response.getMessage(), response.isSuccess());
                    }
                }
            }
            // Reached on every path that does not throw, including a null response, so a new
            // submit is allowed again.
            owner.submitInProgress = false;

		} catch(Exception e) {
			owner.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

}
