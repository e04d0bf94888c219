/*
 * Runs one report request for SimexReportActivity in the background and applies the result to that
 * activity's shared state: its report list, its hasMorePages flag and its adapter. runInBackground
 * calls the activity's report facade with the number, date range, statusFilter and agent id;
 * handleResponse then parses a successful payload as a JSON array, hands each object to
 * addReportFromJson and refreshes the adapter. Failed responses go to showUpgradeDialog, which
 * tells an upgrade notice apart from an ordinary error message.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SimexReportTask extends BaseProgressTask {
	private Response response;
	private Activity hostActivity;
	private String mobileNumber;
	private String dateFrom;
	private String dateTo;
	private String statusFilter;
	private String agentId;
	final SimexReportActivity reportActivity;

	public SimexReportTask(SimexReportActivity activity, final Activity hostActivity, String mobileNumber, String dateFrom, String dateTo, String statusFilter, String agentId) {
		super(hostActivity, true);
		reportActivity = activity;
		this.hostActivity = hostActivity;
		this.mobileNumber = mobileNumber;
		this.dateFrom = dateFrom;
		this.dateTo = dateTo;
		this.statusFilter = statusFilter;
		this.agentId = agentId;
	}

	@Override
	protected Response runInBackground(Void... params) {
		// String.valueOf on a String returns the same text, except that a null filter becomes the
		// text "null".
		response = reportActivity.reportFacade.fetchDateRangeRecords(hostActivity, mobileNumber, dateFrom, dateTo, String.valueOf(statusFilter), agentId);
		AppLogger.info(SimexReportActivity.TAG + "SimexReportResponse :" + response.toString());
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			// Data and message are turned into strings here; when data is null only the message is
			// shown, whether or not the request succeeded.
			String data = response.getData() != null ? response.getData().toString() : null;
			String msg = response.getMessage() != null ? response.getMessage().toString() : null;
			if (data != null) {
				if (response.isSuccess()) {
					try {
						JSONArray jsonArray = new JSONArray(data);
						// An empty page shows the message, clears the list only when it is the first
						// page (statusFilter carries the page number), and stops paging. Any
						// non-empty page sets hasMorePages to true, so only an empty page ends
						// paging.
						if (jsonArray.length() == 0) {
							Toast.makeText(reportActivity, msg, Toast.LENGTH_SHORT).show();
							if ("0".equals(statusFilter)) {
								reportActivity.reports.clear();
							}
							reportActivity.hasMorePages = false;
						}
						for (int index = 0; index < jsonArray.length(); index++) {
							JSONObject jsonObject = (JSONObject) jsonArray.get(index);
							reportActivity.addReportFromJson(jsonObject, hostActivity);
							reportActivity.hasMorePages = true;
						}
						// Runs once after all rows are added, and also after an empty page.
						reportActivity.reportAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						// When the payload itself cannot be parsed, the exception is thrown before
						// any row is added, so the list and hasMorePages stay as they were and the
						// adapter is not notified.
						reportActivity.agentFacade.logException(e);
						AppLogger.errorWithThrowable(e);
					}
				} else {
					showUpgradeDialog(data, response);
				}

			} else {
				Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showUpgradeDialog(String data, Response response) {
		// The shared cache store is loaded with the failure payload, and description and upgrade
		// are then read from it.
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);
		String description =  cacheStore.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String flag = cacheStore.getString("upgrade");
			// Only "major" and "minor" lead to a dialog; any other upgrade value shows nothing.
			// The flag must be non-null because equals is called on it.
			if (flag.equals("major")) {
				UpgradeManager.showDialogWithTitle(hostActivity,data, response.getMessage(), description);
			}
			if (flag.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(hostActivity, data, response.getMessage());
			}
		} else
			Toast.makeText(hostActivity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
	}


}
