/*
 * Fetches report rows for a mode and key and feeds them into the fragment that started the fetch.
 * runInBackground calls the fragment's reportFacade with the stored mode and key. handleResponse
 * parses a successful payload as a JSON array and passes each object to addReport, so the rows
 * land in the fragment's shared reports list. A failed response goes to showErrorDialog, which
 * shows either an upgrade dialog or a toast.
 */
package com.dratevan.vodafone.ekyc.client.activation.report.mnp;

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

class ReportFetchTask2 extends BaseProgressTask {

	private Response		response;
	private Activity		activity;
	private String			reportKey;
	private String			reportMode;
	/**
	 * The task reads and writes this fragment's reportFacade, reports, reportAdapter and tracker
	 * directly.
	 */
	final BaseVerificationReportFragment fragment;

	@Override
	protected Response runInBackground(Void... params) {
		this.response = this.fragment.reportFacade.fetchEntityTypeRecords(this.activity, this.reportMode, this.reportKey);
		return this.response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		String data = response.getData().toString();
		String message = response.getMessage().toString();

		if (data != null) {
			if (response.isSuccess()) {
				try {
					// An empty array shows the server message and clears the list, and the loop
					// that follows adds nothing.
					JSONArray reportArray = new JSONArray(data);
					/**
					 * if array is empty
					 */
					if (reportArray != null && reportArray.length() == 0) {

						Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
						this.fragment.reports.clear();

					}
					/**
					 * if array is not empty
					 */
					if (reportArray != null) {
						for (int i = 0; i < reportArray.length(); ++i) {
							// Each element must be a JSON object, otherwise the cast fails.
							JSONObject json = (JSONObject) reportArray.get(i);
							this.fragment.addReport(json, this.activity);
						}
					}
					// The adapter is refreshed once after the loop, and the fetch is recorded with
					// the tracker only when parsing succeeded.
					this.fragment.reportAdapter.notifyDataSetChanged();

					this.fragment.tracker.trackReportsFetch("Reports Fetch");

				} catch (JSONException exception) {
					this.fragment.tracker.logException(exception);
					AppLogger.errorWithThrowable(exception);
				}
			} else {
				showErrorDialog(data, response);
			}
		} else {
			Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The fragment must already have reportFacade and tracker set, which onCreateView ensures
	 * before any fetch is started.
	 */
	public ReportFetchTask2(BaseVerificationReportFragment fragment, Activity activity, String reportMode, String reportKey) {
		super(activity, true);
		this.fragment = fragment;
		this.activity = activity;
		this.reportKey = reportKey;
		this.reportMode = reportMode;
	}

	/**
	 * The payload is loaded into the shared cache store so that description and upgrade can be
	 * read. Only a message containing the new-version text leads to a dialog: "major" shows the
	 * titled dialog with the description, and "minor" shows the plain upgrade dialog.
	 */
	private void showErrorDialog(String data, Response response) {
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(data);

		String desc = cacheStore.getString("description");

		String message = response.getMessage().toString();

		if (message.contains("There is a new version available.")) {
			String upgrade = cacheStore.getString("upgrade");
			/**
			 * if UPGRADE is Major
			 */
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(this.activity, data, response.getMessage(), desc);
			}
			/**
			 * If UPGRADE is Minor
			 */
			if (upgrade.equals("minor")) {
				UpgradeManager manager = new UpgradeManager();
				manager.showUpgradeDialog(this.activity, data, response.getMessage());

			}
		} else {
			// Any other failure message is shown as a short toast.
			Toast.makeText(this.activity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
		}

	}

}
