/*
 * Runs one report request for BaseVerificationFragment: the background step calls the fragment's
 * reportService with the service type, mobile number and report type given at construction. On
 * success the returned JSON array is handed to the fragment one object at a time through
 * addReportFromJson, and an empty array clears the rows and shows the server message. A failed
 * response with data goes to showUpgradeOrError, and a response without data only shows its
 * message.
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

class ReportsFetchTask extends BaseProgressTask {

	final BaseVerificationFragment fragment;
	private Response response;
	private String mobileNumber;
	private String serviceType;
	private Activity activity;
	private String reportType;

	public ReportsFetchTask(BaseVerificationFragment fragment, Activity activity, String serviceType, String mobileNumber,final String reportType) {
		super(activity, true);
		this.fragment = fragment;
		this.activity = activity;
		this.mobileNumber = mobileNumber;
		this.reportType = reportType;
		this.serviceType = serviceType;
	}

	@Override
	protected Response runInBackground(Void... params) {

		// The fragment's reportService must already be set here, which initServices does before
		// the first task in onCreateView.
		response = fragment.reportService.fetchEntityRecords(activity,serviceType, mobileNumber,reportType);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		if (response != null) {

			String returnedData = response.getData() != null ? response.getData().toString() : null;
			String message = response.getMessage().toString();
			fragment.reportsAdapter.notifyDataSetChanged();

			if (returnedData != null) {
				if (response.isSuccess()) {
					JSONArray jsonAr;
					try {
						jsonAr = new JSONArray(returnedData);

						// An empty array means no reports: the server message is shown and the
						// rows are cleared.
						if (jsonAr != null && jsonAr.length() == 0) {
							Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
							fragment.reportRows.clear();
						}

						if (jsonAr != null) {
							// Rows are appended to whatever reportRows holds; the search path
							// clears it before starting this task.
							for (int i = 0; i < jsonAr.length(); i++) {
								JSONObject object = (JSONObject) jsonAr.get(i);
								fragment.addReportFromJson(object, activity);
							}
						}
						fragment.reportsAdapter.notifyDataSetChanged();
						fragment.tracker.trackReportsFetch("Reports Fetch");
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
						fragment.tracker.logException(e);
						AppLogger.errorWithThrowable(e);

					}

				} else {
					showUpgradeOrError(returnedData, response);
				}
			} else {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The failure data is loaded into the shared cache to read its description and upgrade fields.
	 * A message announcing a new version leads to a titled dialog for "major" and an upgrade
	 * dialog for "minor", while other values show nothing; any other message becomes a toast.
	 */
	private void showUpgradeOrError(String returnedData, Response response) {
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(returnedData);
		String description = sharedCacheStore.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgrade = sharedCacheStore.getString("upgrade");

			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity, returnedData, response.getMessage(), description);

			}
			if (upgrade.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(activity, returnedData, response.getMessage());

			}

		} else {
			Toast.makeText(activity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
