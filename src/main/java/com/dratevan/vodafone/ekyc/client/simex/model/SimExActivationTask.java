package com.dratevan.vodafone.ekyc.client.simex.model;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;

import org.json.me.JSONObject;

/**
 * Gives the retailer back the SIM exchange charge (entity simexCredit) when the flow is left after
 * a successful debit. The back handlers start it while the activity finishes, so it runs without a
 * progress dialog and only records its outcome in "debitRequestStatus".
 */
public class SimExActivationTask extends BaseProgressTask {

	private final String connectionType;
	private final String msisdn;
	private final String transactionId;
	private final ServiceClient simexActivationService;

	public SimExActivationTask(Activity activity, String connectionType, String msisdn, String transactionId,
			ServiceClient simexActivationService) {
		super(activity, false);
		this.connectionType = connectionType;
		this.msisdn = msisdn;
		this.transactionId = transactionId;
		this.simexActivationService = simexActivationService;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			// The credit reverses the debit made under this mobile transaction id.
			String mobileTransId = SecurePreferenceHelper.getSecureString(activity, "mobileTransId");
			JSONObject creditDetails = new JSONObject();
			creditDetails.put("connectionType", connectionType);
			response = simexActivationService.submitCreditRequest(activity, msisdn, mobileTransId,
					new JSONObject(), new JSONObject(), creditDetails);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		AppLogger.info("SimExActivationTask", "refund on leaving (" + transactionId + "): " + response);
		if (response != null && response.isSuccess()) {
			SecurePreferenceHelper.saveSecureString(activity, "debitRequestStatus", "");
		}
	}
}
