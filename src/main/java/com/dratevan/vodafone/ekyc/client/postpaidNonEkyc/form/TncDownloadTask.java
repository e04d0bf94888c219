/*
 * Downloads the customer terms text from the given URL into a CustomerTNC folder under the app's
 * files directory as customerTNC.txt, then opens it in TextViewerActivity. runInBackground creates
 * the folder if needed and delegates the download to the form's networkRequest. handleResponse
 * opens the file only when isSuccess is true and the status string is "SUCCESS"; otherwise it
 * shows the server-down message. openDownloadedTnc lists the folder again and hands the first
 * file's path to openTextViewer.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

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

class TncDownloadTask extends BaseProgressTask {

	private Response response;

	private String tncUrl = "";

	private Activity activity;

	final PostpaidNonEkycForm screen;

	public TncDownloadTask(PostpaidNonEkycForm screen, Activity activity,
			String customerTncUrl) {
		super(activity, true);
		this.screen = screen;
		this.activity = activity;
		this.tncUrl = customerTncUrl;
	}

	@Override
	protected Response runInBackground(Void... params) {

		String fileName = null;
		String mediaUrl = tncUrl;
		AppLogger.debug(screen.logTag,
				"downloadTNCForCustomer customerTncUrl : " + tncUrl);
		String fileDir = activity.getFilesDir().getAbsolutePath()
				+ File.separator;
		// File treats the leading slash as a child segment, so this resolves to
		// fileDir/CustomerTNC, the same folder openDownloadedTnc lists later.
		File tncDirectory = new File(fileDir, "/CustomerTNC");
		if (!tncDirectory.exists()) {
			// mkdir creates a single level, and downloadFile receives the path whatever mkdir
			// returns.
			tncDirectory.mkdir();
		}
		String fileDownloadDirectory = tncDirectory.getAbsolutePath();
		fileName = "customerTNC.txt";

		RequestData data = new RequestData();

		this.response = screen.networkRequest.downloadFile(mediaUrl, data,
				fileDownloadDirectory, fileName);

		return this.response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		if (response != null) {

			// Both checks must pass: the response flag and a status string equal to "SUCCESS"
			// ignoring case.
			if (response.isSuccess()
					&& response.getStatus().equalsIgnoreCase("SUCCESS")) {

				openDownloadedTnc();

			} else {
				screen.showMessageDialog(
						screen.activity.getResources().getString(
								R.string.server_down), false);
			}

		}
	}

	private void openDownloadedTnc() {

		File file = null;
		String filePath = "";
		String fileDir = activity.getFilesDir().getAbsolutePath()
				+ File.separator;
		File fileDirectory = new File(fileDir, "/CustomerTNC");
		// listFiles returns null when the folder is missing or unreadable, and that case shows the
		// toast.
		File[] files = fileDirectory.listFiles();

		try {
			if (files != null) {
				// The first listed file is opened, not one chosen by name. An empty folder throws
				// ArrayIndexOutOfBoundsException here, which the catch logs and reports to
				// errorReporter.
				file = files[0].getAbsoluteFile();
				if (file != null && file.exists()) {
					filePath = file.getAbsoluteFile().toString();
					openTextViewer(filePath);
				} else {
					Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			screen.errorReporter.logException(e);
		}
	}

	private void openTextViewer(String filePath) {
		// An empty path shows the toast; otherwise the path reaches the viewer as the "FILEPATH"
		// extra.
		if (filePath == null || filePath.length() == 0 || filePath.isEmpty()) {
			Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
		} else {
			Intent textViewerActivity = new Intent(activity, TextViewerActivity.class);
			textViewerActivity.putExtra("FILEPATH", filePath);
			activity.startActivity(textViewerActivity);
		}

	}

}
