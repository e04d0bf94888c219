/*
 * Resubmits pending customer-update records in the background. On each intent it fetches the
 * pending records, parses each record's stored JSON and submits it, then removes the record on
 * success or saves its count plus one on failure. Unlike the CIF service, no status or retry limit
 * is set here; whether a record is retried again depends on updateRetryCount and
 * getPendingRecords.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.app.IntentService;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class BackgroundLastTransactionSubmissionService extends IntentService {

	private EkycService lastTransactionFacade = null;

	private EkycService updateCustomerFacade = null;

	private ArrayList<HashMap<String, Object>> transactions;

	public BackgroundLastTransactionSubmissionService() {
		super("BackgroundLastTransactionSubmissionService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {
			AppLogger.info("inside onHandleIntent1 ");

			// Resolved once and reused for later intents handled by the same instance.
			if (updateCustomerFacade == null) {
				updateCustomerFacade = (EkycService) ServiceLocator.getInstance(this).getService(
						"SER_UPDATE_CUSTOMER_EKYC_FACDE");
			}

			transactions = updateCustomerFacade.getPendingRecords();

			if (transactions != null && transactions.size() != 0) {
				for (HashMap<String, Object> draft : transactions) {
					if (draft != null) {
						JSONObject data = JsonUtils.parseObject((String) draft.get("data"));

						// A record whose data parses to null is skipped, so its retry count does
						// not change.
						if (data != null) {

							Response response = updateCustomerFacade.submitCustomerUpdate(getApplicationContext(), data);

							// "rid" is the key used both to remove the record and to update its
							// count.
							String resKey = draft.get("rid").toString();

							if (response.isSuccess()) {

								updateCustomerFacade.removeRecord(resKey);

							} else {

								String count = draft.get("count").toString();
								// For example, a stored count of "0" is saved as 1 after a failed
								// submission.
								int nextRetryCount = Integer.parseInt(count);

								AppLogger.debug("BackgroundLastTransactionSubmissionService", "flow changed count : "
										+ nextRetryCount);

								nextRetryCount = nextRetryCount + 1;

								AppLogger.debug("BackgroundLastTransactionSubmissionService", " flow draft changed count : "
										+ nextRetryCount);

								// update the retry count in DB
								updateCustomerFacade.updateRetryCount(resKey, nextRetryCount);
							}
						}
					}
				}
			}
		}
	}
}
