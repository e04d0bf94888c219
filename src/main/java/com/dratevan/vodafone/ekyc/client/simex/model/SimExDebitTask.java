package com.dratevan.vodafone.ekyc.client.simex.model;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Debits the SIM exchange charge from the retailer's ETOP balance with the entered PIN (entity
 * simexDebit). It runs without a progress dialog while the flow moves on, and leaves its outcome in
 * the "debitRequestStatus" preference, which the retailer screens and the back handlers read:
 * debit_Success, debit_failure (with the server message in "debitFailureMessage") or
 * debit_no_data.
 */
public class SimExDebitTask extends BaseProgressTask {

	private final String connectionType;
	private final String msisdn;
	private final String pin;
	private final ServiceClient simexActivationService;
	private final String mobileTransId;

	public SimExDebitTask(Activity activity, String connectionType, String msisdn, String pin,
			ServiceClient simexActivationService, String mobileTransId) {
		super(activity, false);
		this.connectionType = connectionType;
		this.msisdn = msisdn;
		this.pin = pin;
		this.simexActivationService = simexActivationService;
		this.mobileTransId = mobileTransId;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			JSONObject debitDetails = new JSONObject();
			debitDetails.put("pin", pin);
			debitDetails.put("connectionType", connectionType);
			response = simexActivationService.submitDebitRequest(activity, msisdn, mobileTransId, new JSONObject(),
					new JSONObject(), debitDetails);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		String status;
		if (response == null || response.getData() == null) {
			status = activity.getResources().getString(R.string.debit_no_data);
		} else if (response.isSuccess()) {
			status = activity.getResources().getString(R.string.debit_Success);
			storePayoutDetails(response.getData().toString());
		} else {
			status = activity.getResources().getString(R.string.debit_failure);
			SecurePreferenceHelper.saveSecureString(activity, "debitFailureMessage", response.getMessage());
		}
		SecurePreferenceHelper.saveSecureString(activity, "debitRequestStatus", status);
	}

	/**
	 * Keeps the ETOP transaction of the debit on the SIM exchange session, where the final CIF
	 * request picks it up.
	 */
	private void storePayoutDetails(String data) {
		SessionState session = AppState.adsModel;
		if (session == null || data == null || data.isEmpty()) {
			return;
		}
		try {
			JSONArray details = new JSONArray(data);
			if (details.length() > 0) {
				JSONObject debit = details.getJSONObject(0);
				if (debit.has("etopTransactionID")) {
					session.setLandmark(debit.getString("etopTransactionID"));
				}
				if (debit.has("etopTransactionDateTime")) {
					session.setLocality(debit.getString("etopTransactionDateTime"));
				}
				if (debit.has("etopPayoutAmount")) {
					session.setMiddleName(debit.getString("etopPayoutAmount"));
				}
			}
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
