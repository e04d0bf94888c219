/*
 * Fetches one page of report records for a mobile number and date through the reports screen's
 * report service, then writes the result straight into that screen's state. runInBackground makes
 * the service call, and handleResponse afterwards turns each JSON object into a row, sets the
 * screen's canLoadMore flag and refreshes its adapter. A response that is not a success is passed
 * to showUpgradeDialog. That method reads the response body through the shared cache store and
 * shows either an upgrade dialog or a toast.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FetchReportTask extends BaseProgressTask {

	/**
	 * The reports screen whose reportService, reportItems, adapter, canLoadMore flag, analytics
	 * and errorLogger this task reads and changes.
	 */
	final UpdateMobileNumberReportsActivity activity;
	
	private Response response;
	private String mobileNumber;
	private String reportDate;
	private String pageNumber;
	private String searchType;
	/**
	 * Context for the service call, the toasts and the upgrade dialogs; ReportDateListener passes
	 * the same object here as for act.
	 */
	private Activity hostActivity;
	
	
	@Override
	protected Response doInBackground(Void... params) {

		// The params cast needs the task to be started with a Void[], as ReportDateListener's
		// execute() does.
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {

		// All result handling goes through handleResponse once the background call has returned.
		handleResponse(result);
	}

	public FetchReportTask(UpdateMobileNumberReportsActivity act, Activity activity, String mobileNumber,
			String reportDate, String pageNumber,
			String searchType) {

		super(activity, true);
		this.activity = act;
		this.hostActivity = activity;
		this.mobileNumber = mobileNumber;
		this.reportDate = reportDate;
		this.pageNumber = pageNumber;
		this.searchType = searchType;

	}

	@Override
	protected Response runInBackground(Void... params) {

		AppLogger.info(UpdateMobileNumberReportsActivity.TAG
				+ "Fetch updatemob no Report MobileNumber :" + mobileNumber
				+ " Date :" + reportDate);

		// pageNumber is already a String, so String.valueOf passes it through unchanged.
		response = activity.reportService.fetchRetailerRecords(hostActivity, mobileNumber, reportDate,
				String.valueOf(pageNumber), searchType);

		return response;
	}

	@Override
	protected void handleResponse(Response result) {

		super.handleResponse(result);

		if (result != null) {

			String data = result.getData().toString();
			String msg = result.getMessage().toString();

			if (data != null) {

				if (result.isSuccess()) {
					try {
						JSONArray ja = new JSONArray(data);

						// An empty page shows the server message, clears every loaded row when it
						// is the first page and stops further loading.
						if (ja.length() == 0) {
							Toast.makeText(activity, msg,
									Toast.LENGTH_SHORT).show();
							if ("0".equals(pageNumber))
								activity.reportItems.clear();
							activity.canLoadMore = false;
						}

						// Each object becomes a row through addReportItem. Any non-empty page sets
						// canLoadMore back to true. For example, page "2" with three objects
						// appends three rows and leaves paging on. The same page with none keeps
						// the rows and turns paging off.
						for (int i = 0; i < ja.length(); i++) {
							// Each array element must be a JSON object for this cast to succeed.
							JSONObject jObject = (JSONObject) ja.get(i);

							activity.addReportItem(jObject, hostActivity);
							activity.canLoadMore = true;
						}
						// The list is redrawn once, after the whole page is added. The timing and
						// tracking calls run on every parsed success, including an empty page. A
						// JSONException skips all three.
						activity.adapter.notifyDataSetChanged();
						activity.analytics.markEnd("Reports Fetch");
						activity.errorLogger.trackReportsFetch("Reports Fetch");
					} catch (JSONException e) {
						activity.errorLogger.logException(e);
						AppLogger.errorWithThrowable(e);
					}
				} else {
					// A failed response still carries a body, which the upgrade check parses.
					showUpgradeDialog(data, result);
				}
			} else {
				Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Loads the body into the shared cache store and reads "description" and "upgrade" from it.
	 * When the message contains the new-version text, "major" opens the titled dialog with the
	 * description and "minor" opens the plain dialog. Any other value shows nothing. Any other
	 * message is shown as a toast.
	 */
	private void showUpgradeDialog(String data, Response r) {
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(data);
			
		String message = sharedCacheStore.getString("description");
			
		if(r.getMessage().toString().contains("There is a new version available.")){
			String upgradeType = sharedCacheStore.getString("upgrade");
			
			if(upgradeType.equals("major")){
				UpgradeManager.showDialogWithTitle(hostActivity, data, r.getMessage(), message);
			}
			if(upgradeType.equals("minor")){
				UpgradeManager up = new UpgradeManager();
				up.showUpgradeDialog(hostActivity, data, r.getMessage());
			}
			
		}
		else{
			Toast.makeText(hostActivity,
					r.getMessage().toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
}
