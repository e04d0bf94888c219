/*
 * Retries saved CIF forms in the background. Each intent loads the pending records from the draft
 * service and submits each record's stored JSON again. A record is deleted on success; otherwise
 * its retry count goes up. A count that reaches 3 is saved with status FAILURE, and a lower count
 * with INPROGRESS; which statuses getPendingRecords returns depends on that service. Records are
 * handled one after another on the IntentService worker thread, so one slow submission delays the
 * ones after it.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.app.IntentService;
import android.content.Intent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class BackgroundCIFSubmissionService extends IntentService {
	/**
	 * Reloaded on every intent, so it only holds the records from the latest run.
	 */
	private ArrayList<HashMap<String, Object>> drafts;
	private ServiceClient draftFacade = null;

	public BackgroundCIFSubmissionService() {
		super("BackgroundCIFSubmissionService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {

			// Looked up once and kept for later intents handled by the same service instance.
			if (draftFacade == null) {
				draftFacade = (ServiceClient) ServiceLocator.getInstance(this).getService("SER_SIMEX_ACTIVATION_FACDE");
			}

			// Null or empty results end the run without doing anything.
			drafts = draftFacade.getPendingRecords();

			if (drafts != null && drafts.size() != 0) {
				for (HashMap<String, Object> draft : drafts) {
					if (draft != null) {

						AppLogger.debug("BackgroundCIFSubmissionService", " flow draft count : " + draft.get("count"));
						AppLogger.debug("BackgroundCIFSubmissionService", " flow draft requestID : " + draft.get("requestId"));
						AppLogger.debug("BackgroundCIFSubmissionService", " flow draft Status : " + draft.get("status"));
						AppLogger.debug("BackgroundCIFSubmissionService", " flow draft rid : " + draft.get("rid"));

						// Each record keeps its form as JSON text under "data", and it is
						// resubmitted unchanged.
						JSONObject data = JsonUtils.parseObject((String) draft.get("data"));

						Response response = draftFacade.submitSavedNonEkycCifForm(getApplicationContext(), data);

						// "rid" identifies the stored record for both removal and the retry
						// update.
						String resKey = draft.get("rid").toString();
						AppLogger.debug("BackgroundCIFSubmissionService", " flow draft response : " + response);

						if (response.isSuccess()) {

							// submitted, remove the draft
							draftFacade.removeKey(resKey);

						} else {

							String count = draft.get("count").toString();
							// The count is stored in a form whose toString gives digits; a
							// non-numeric value throws here and ends the run.
							int nextRetryCount = Integer.parseInt(count);

							AppLogger.debug("BackgroundCIFSubmissionService", "flow changed count : " + nextRetryCount);

							nextRetryCount = nextRetryCount + 1;

							String status = null;

							// For example, a stored count of 1 becomes 2 and stays INPROGRESS,
							// while a stored count of 2 becomes 3 and is saved as FAILURE.
							if (nextRetryCount < 3) {
								status = "INPROGRESS";
							} else {
								status = "FAILURE";
							}

							AppLogger.debug("BackgroundCIFSubmissionService", " flow draft changed count : " + nextRetryCount);

							// update the retry count in DB
							draftFacade.saveValue(resKey, nextRetryCount, status);
						}
					}
				}
			}
		}
	}
}
