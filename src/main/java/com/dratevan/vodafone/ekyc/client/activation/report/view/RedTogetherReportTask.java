/*
 * Asynchronous fetch of records for RedTogetherReportActivity. doInBackground calls
 * runInBackground, which asks the activity's reportFacade for records by number, date range,
 * status and search type. onPostExecute passes the result to handleResponse on the UI thread. A
 * successful JSON array is given whole to populateReports, and hasMore and the adapter are
 * updated. A failed response goes to showVersionUpdate, which shows an upgrade dialog or a toast.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class RedTogetherReportTask extends BaseProgressTask {

	final RedTogetherReportActivity reportActivity;

	private Activity activity;
	private Response response;
	private String mobileNumber;
	private String startDate;
	private String endDate;
	private String status;
	private String searchType;

	/**
	 * reportActivity supplies reportFacade, reports, reportsAdapter and errorReporter. activity is used
	 * for toasts and dialogs.
	 */
	public RedTogetherReportTask(RedTogetherReportActivity reportActivity, Activity activity, String mobileNumber, String searchStartDate, String searchEndDate, String status,
			String searchType) {
		// The superclass gets the same activity that is later used for toasts and dialogs.
		super(activity, true);
		this.reportActivity = reportActivity;
		this.activity = activity;
		this.mobileNumber = mobileNumber;
		this.startDate = searchStartDate;
		this.endDate = searchEndDate;
		this.status = status;
		this.searchType = searchType;
	}

	@Override
	protected Response doInBackground(Void... params) {
		// Runs on the background thread; the returned Response reaches onPostExecute.
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		// Runs on the UI thread, so the adapter and toast calls in handleResponse happen there.
		handleResponse(result);
	}

	@Override
	protected Response runInBackground(Void... arg0) {
		
		// The result is kept in the response field as well as returned.
		response = reportActivity.reportFacade.fetchEtopRecords(activity, mobileNumber, startDate, endDate, status, searchType);
		AppLogger.info(RedTogetherReportActivity.TAG + "RedTogetherReportResponse :" + response.toString());
		return response;
	}

	@Override
	protected void handleResponse(Response rTResponse) {
		// The superclass handling runs before any parsing here.
		super.handleResponse(rTResponse);

		if (rTResponse != null) {
			// getMessage must be non-null here, because toString is called on it. A null getData
			// leaves data null.
			String data = rTResponse.getData() == null ? null : rTResponse.getData().toString();
			String message = rTResponse.getMessage().toString();

			if (data != null) {

				if (rTResponse.isSuccess()) {

					try {

						JSONArray jsonArray = new JSONArray(data);

						// An empty array shows the server message and empties the activity's list
						// before populateReports runs.
						if (jsonArray.length() == 0) {
							Toast.makeText(RedTogetherReportTask.this.reportActivity, message, Toast.LENGTH_SHORT).show();
							reportActivity.reports.clear();
							reportActivity.hasMore = false;
						}

						// Receives the whole array, even when it is empty, together with the
						// activity used for context.
						reportActivity.populateReports(jsonArray, activity);
						// After a successful parse hasMore is true only when the array is
						// non-empty.
						reportActivity.hasMore = jsonArray.length() != 0;

						// Notified after every successful parse, so a cleared list is redrawn too.
						reportActivity.reportsAdapter.notifyDataSetChanged();

					} catch (JSONException e) {

						// A parse failure is logged twice through AppLogger and once through the
						// activity's errorReporter; hasMore and the adapter are left as they were.
						AppLogger.errorWithThrowable(e);
						reportActivity.errorReporter.logException(e);
						AppLogger.errorWithThrowable(e);
					}
				} else {

                /*
                 * Show Alert Dialog if version Update
                 */
					showVersionUpdate(data, rTResponse);

				}
			} else {
				// No data means no parsing; only the server message is shown.
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads the data into the shared SharedCacheStore instance, replacing its contents. Only a
	 * message containing the new-version text leads to a dialog: "major" shows a titled dialog
	 * with the description, "minor" shows the plain upgrade dialog, and other values show nothing.
	 * Any other message becomes a short toast.
	 */
	private void showVersionUpdate(String data, Response response) {

		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(data);
		final String description = sharedCacheStore.getString("description");

		if (response.getMessage().toString().contains("There is a new version available.")) {
			final String upgrade = sharedCacheStore.getString("upgrade");

			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, data, response.getMessage(),
						description);
			}
			if (upgrade.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(activity, data,
						response.getMessage());
			}

		} else {
			Toast.makeText(activity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
		}

	}

}
