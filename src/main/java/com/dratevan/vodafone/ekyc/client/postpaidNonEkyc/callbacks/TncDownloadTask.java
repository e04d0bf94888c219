/*
 * Downloads a terms-and-conditions text from a given URL into a CustomerTNC folder under the app's
 * internal files directory and shows it. runInBackground creates the folder if needed and saves
 * the file as customerTNC.txt through host.networkClient. On a successful reply handleResponse
 * lists that folder and opens its first entry in TextViewerActivity. Otherwise it shows the
 * server-down message, and a missing file shows a "File Not Found" toast.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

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

/**
 * Always shows a progress dialog, since true is passed to the base class.
 */
class TncDownloadTask extends BaseProgressTask {

	private String tncUrl = "";
	private Response response;

	final RetailerConsentFragment host;

	private Activity activity;

	public TncDownloadTask(RetailerConsentFragment activity, Activity context, String url) {
		super(context, true);
		this.host = activity;
		this.activity = context;
		this.tncUrl = url;
	}

	@Override
	protected Response runInBackground(Void... params) {

		String customerTncUrl = tncUrl;
		AppLogger.debug(this.host.retailerConsentTag,"downloadTNCForCustomer customerTncUrl : " + tncUrl);
		String filePath = this.activity.getFilesDir().getAbsolutePath() + File.separator;
		// mkdir creates only this one level, which works because getFilesDir points to the app's
		// internal files directory.
		File root = new File(filePath, "/CustomerTNC");
		if (!root.exists()) {
			root.mkdir();
		}
		String strFilePath = root.getAbsolutePath();
		RequestData requestData = new RequestData();
		response = this.host.networkClient.downloadFile(customerTncUrl, requestData, strFilePath, "customerTNC.txt");
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			// Both isSuccess and a status string of "SUCCESS", in any case, are required before
			// the file is opened.
			if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) {
				openTncFile();
			} else {
				this.host.showMessage(
						this.host.getActivity().getResources().getString(R.string.server_down), false, "");
			}
		}
	}

	/**
	 * Rebuilds the same folder path rather than using the saved file name, and opens whichever
	 * entry listFiles returns first; File.listFiles guarantees no order.
	 */
	private void openTncFile() {
		String filePath = this.activity.getFilesDir().getAbsolutePath() + File.separator;
		File root = new File(filePath, "/CustomerTNC");
		File[] list = root.listFiles();
		try {
			// listFiles returns null when the folder does not exist or cannot be read.
			if (list != null) {
				File file = list[0].getAbsoluteFile();
				if (file != null && file.exists()) {
					openViewer(file.getAbsoluteFile().toString());
				} else {
					Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			this.host.analyticsHelper.logException(e);
		}

	}

	private void openViewer(String filePath) {
		// A null or empty path shows a toast; otherwise the absolute path is passed as the
		// "FILEPATH" extra to the viewer started from the host fragment.
		if (filePath != null && filePath.length() != 0 && !filePath.isEmpty()) {
			Intent openTextViewer = new Intent(activity, TextViewerActivity.class);
			openTextViewer.putExtra("FILEPATH", filePath);
			this.host.startActivity(openTextViewer);
		} else {
			Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
		}
	}

}
