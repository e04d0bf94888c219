/*
 * Downloads a terms-and-conditions text file into a RetailerTNC folder under the app's private
 * files directory and, on success, opens a file from that folder in TextViewerActivity.
 * runInBackground creates the folder if needed and asks LoginActivity's network client to save the
 * download there as retailerTNC.txt. handleResponse checks both the success flag and the status
 * string before calling showTncFile. showTncFile rebuilds the same folder path and hands the first
 * listed child's absolute path to openTncViewer. Failures show the server_down exit dialog or a
 * File Not Found toast.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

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

	private Response response;
	private Activity activity;
	/**
	 * Owning screen that supplies the network client, error reporter, exit dialog and
	 * startActivity used below.
	 */
	final LoginActivity loginActivity;
	public DownloadTncTask(LoginActivity loginActivity, Activity activity) {
		super(activity, true);
		this.loginActivity = loginActivity;
		this.activity = activity;
	}

	@Override
	protected Response runInBackground(Void... params) {
		final File dir = activity.getFilesDir();
		final String dirPath = dir.getAbsolutePath() + File.separator;
		File file = new File(dirPath, "/RetailerTNC");
		// Only the last level must be created here, because getFilesDir already returns an
		// existing directory.
		if (!file.exists()) {
			file.mkdir();
		}
		String DirectoryPath = file.getAbsolutePath();
		RequestData requestData = new RequestData();
		response = loginActivity.networkClient.downloadFile("https://tnc-server.example/ekyc_sync/download.htm?entity=tnc&id=47",
				requestData, DirectoryPath, "retailerTNC.txt");
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		// A null response shows no dialog and opens no viewer.
		if (response != null) {

			if (response.isSuccess()) {
				String STATUS_SUCCESS = "SUCCESS";
				// A file is opened only when response.isSuccess() is true and response.getStatus() equals SUCCESS
				// ignoring case; otherwise the server_down dialog appears.
				if (response.getStatus().equalsIgnoreCase(STATUS_SUCCESS)) {
					showTncFile();
				} else {
					loginActivity.showExitDialog(loginActivity.getResources().getString(R.string.server_down), false);
				}
			} else {
				loginActivity.showExitDialog(loginActivity.getResources().getString(R.string.server_down), false);
			}
		}
	}

	private void showTncFile() {

		final File filesDir = activity.getFilesDir();
		final String dirPath = filesDir.getAbsolutePath() + File.separator;
		File file = new File(dirPath, "/RetailerTNC");
		// listFiles returns null when the folder is missing or unreadable, and that case becomes
		// the File Not Found toast.
		File[] children = file.listFiles();

		try {
			if (children != null) {
				// Only element 0 is used, and listFiles gives no ordering guarantee, so if the
				// folder holds several files any one of them may open.
				File child = children[0].getAbsoluteFile();
				if(null!=child && child.exists()){
					String path = child.getAbsoluteFile().toString();
					openTncViewer(path);
				}else{
					Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			loginActivity.errorReporter.logException(e);
		}
	}

	private void openTncViewer(String filepath) {
		if (filepath==null||filepath.length()==0||filepath.isEmpty()) {
			Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(activity, TextViewerActivity.class);
			// The path travels under the FILEPATH extra key, so the viewer has to read the same
			// key.
			i.putExtra("FILEPATH", filepath);
			loginActivity.startActivity(i);
		}
	}

}
