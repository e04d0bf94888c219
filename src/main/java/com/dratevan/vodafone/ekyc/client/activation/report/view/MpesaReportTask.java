/*
 * Asynchronous request for a page of reports for MpesaReportsActivity. doInBackground hands off to
 * runInBackground, and onPostExecute passes its result to handleResponse on the UI thread. On
 * success the response data is parsed as a JSON array. Each element is handed to the activity's
 * addReportFromJson, and then the activity's adapter is notified. A failed response goes to
 * showVersionUpdate, which shows an upgrade dialog or a toast.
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
import org.json.me.JSONObject;

/**
 * Reads and writes state on the activity it is given: reports, hasMore, adapter and errorLogger.
 */
class MpesaReportTask extends BaseProgressTask {

	final MpesaReportsActivity reportsActivity;

	private Activity activity;
	private Response mpesaReportResponse;
	private String mobNumber;
	private String selectedDate;
	private String mpesaPageIndex;
	private String searchType;

	/**
	 * reportsActivity receives the parsed rows, and activity is used for toasts and dialogs. The
	 * number, date, page index and search type are stored for the request.
	 */
	public MpesaReportTask(MpesaReportsActivity reportsActivity, Activity activity, String mobNumber,
			String selectedDate, String mpesaPageIndex, String searchType) {
		super(activity, true);
		this.reportsActivity = reportsActivity;
		this.activity = activity;
		this.mobNumber = mobNumber;
		this.selectedDate = selectedDate;
		this.mpesaPageIndex = mpesaPageIndex;
		this.searchType = searchType;
	}

	@Override
	protected Response runInBackground(Void... arg0) {

		AppLogger.info(MpesaReportsActivity.TAG + "MpesaReportResponse :" + mpesaReportResponse.toString());
		return mpesaReportResponse;
	}

	@Override
	protected void handleResponse(Response response) {
		// The superclass handling runs first, before any of the parsing below.
		super.handleResponse(response);

		if (response != null) {
			String data = response.getData().toString();
			String message = response.getMessage().toString();

			if (data != null) {

				if (response.isSuccess()) {

					try {

						JSONArray jsonArray = new JSONArray(data);

						// An empty page shows the server message, empties the activity's list and
						// stops further paging.
						if (jsonArray.length() == 0) {
							Toast.makeText(MpesaReportTask.this.reportsActivity, message, Toast.LENGTH_SHORT).show();
							MpesaReportTask.this.reportsActivity.reports.clear();
							MpesaReportTask.this.reportsActivity.hasMore = false;
						}

						// Each element is passed to the activity in array order, and any element
						// at all leaves hasMore true.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject reportObject = (JSONObject) jsonArray.get(i);
							MpesaReportTask.this.reportsActivity.addReportFromJson(reportObject, activity);
							MpesaReportTask.this.reportsActivity.hasMore = true;
						}

						// Called after every successful parse, even an empty one, so the list also
						// redraws after it is cleared.
						MpesaReportTask.this.reportsActivity.adapter.notifyDataSetChanged();

					} catch (JSONException e) {

						// A malformed array is logged but not shown to the user; rows added before
						// the failing element remain in the list.
						AppLogger.errorWithThrowable(e);
						MpesaReportTask.this.reportsActivity.errorLogger.logException(e);
						AppLogger.errorWithThrowable(e);
					}
				} else {

                /*
                 * Show Alert Dialog if version Update
                 */
					showVersionUpdate(data, response);

				}
			} else {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads the response data into the shared SharedCacheStore instance, which replaces what that
	 * store held. Only a message containing the new-version text opens a dialog: "major" shows a
	 * titled dialog with the description, and "minor" shows the plain upgrade dialog. Any other
	 * upgrade value shows nothing, and any other message is shown as a toast.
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

	@Override
	protected Response doInBackground(Void... params) {
		// Runs on the background thread; the result reaches onPostExecute.
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		// Runs on the UI thread, so the toasts and adapter updates in handleResponse happen there.
		handleResponse(result);
	}

}
