/*
 * Downloads a customer terms file in the background and opens it in TextViewerActivity.
 * doInBackground and onPostExecute hand off to runInBackground and handleResponse. runInBackground
 * saves the download as customerTNC.txt in a CustomerTNC folder under the app's files directory. A
 * successful response reopens that folder and passes the first file it lists to the viewer; a
 * failed one shows the server_down dialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;

import java.io.File;

class DownloadTncTask extends BaseProgressTask {

	final SubscriberVerificationFragment host;

	private Response lastResponse;

	private String tncUrl = "";

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	private Activity ownerActivity;

	public DownloadTncTask(SubscriberVerificationFragment caller, Activity activity, String tncUrl) {
		super(activity, true);
		this.host = caller;
		this.ownerActivity=activity;
		this.tncUrl = tncUrl;
	}

	@Override
	protected Response runInBackground(final Void... params) {
		String urlToHit = tncUrl;
		AppLogger.debug(SubscriberVerificationFragment.TAG, "downloadTNCForCustomer customerTncUrl : " + tncUrl);

		RequestData data = new RequestData();

		String downloadPath = ownerActivity.getFilesDir().getAbsolutePath() + File.separator;
		// File(parent, child) joins the two with one separator, so the leading slash still yields
		// CustomerTNC inside the files directory. mkdir creates only that last level.
		File file = new File(downloadPath, "/CustomerTNC");
		if (!file.exists()) {
			file.mkdir();
		}
		downloadPath = file.getAbsolutePath();
		lastResponse = host.networkClient.downloadFile(urlToHit, data, downloadPath, "customerTNC.txt");

		return lastResponse;
	}

	@Override
	protected void handleResponse(final Response response) {
		super.handleResponse(response);

		if (response != null) {
			// Both the transport flag and a SUCCESS status, compared ignoring case, are needed. A
			// null response shows nothing beyond what the base handler does.
			if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) {
				openDownloadedTnc();

			} else {
				host.showMessageDialog(host.getActivity().getResources().getString(R.string.server_down), false);

			}

		}
	}

	private void openDownloadedTnc() {
		File[] file;
		String downloadPath = ownerActivity.getFilesDir().getAbsolutePath() + File.separator;
		File path = new File(downloadPath, "/CustomerTNC");

		// listFiles returns null when the path is not a readable directory. An empty array makes
		// file[0] throw, which the catch below only logs, with no toast.
		file = path.listFiles();

		try {
			if (file != null) {
				File tncPath = file[0].getAbsoluteFile();

				if (tncPath != null && tncPath.exists()) {

					showTncViewer(tncPath.getAbsoluteFile().toString());

				} else {
					Toast.makeText(ownerActivity, "File Not Found", Toast.LENGTH_SHORT).show();

				}
			} else {
				Toast.makeText(ownerActivity, "File Not Found", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
			host.eventLogger.logException(exception);
		}

	}

	private void showTncViewer(String url) {
		if (url == null || url.length() == 0 || url.isEmpty()) {
			Toast.makeText(ownerActivity, "File Not Found", Toast.LENGTH_SHORT).show();

		}

		else {
			Intent intent = new Intent(ownerActivity, TextViewerActivity.class);
			intent.putExtra("FILEPATH", url);
			host.startActivity(intent);

		}

	}
}
