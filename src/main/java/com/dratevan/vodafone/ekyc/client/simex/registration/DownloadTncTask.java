/*
 * Downloads the customer terms-and-conditions file and opens it in a text viewer. runInBackground
 * saves the file at the URL as customerTNC.txt inside a CustomerTNC directory under the app's
 * private files directory, using the fragment's networkClient. handleResponse then opens the first
 * file found in that directory, or shows the server-down alert when the download did not succeed.
 * The directory path is rebuilt the same way in both steps, so the two must stay in step.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;

import java.io.File;

class DownloadTncTask extends
		com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask {
	private Response response;
	final SubscriberConsentFragment fragment;
	private Activity activity;
	private String tncUrl;

	public DownloadTncTask(SubscriberConsentFragment fragment, Activity activity,
			String tncUrl) {
		super(activity, true);
		this.tncUrl = "";
		this.fragment = fragment;
		this.activity = activity;
		this.tncUrl = tncUrl;
	}

	@Override
	protected Response runInBackground(Void params[]) {
		String url = tncUrl;
		AppLogger.debug(SubscriberConsentFragment.TAG,
				(new StringBuilder())
						.append("downloadTNCForCustomer customerTncUrl : ")
						.append(tncUrl).toString());
		String path = (new StringBuilder())
				.append(activity.getFilesDir().getAbsolutePath())
				.append(File.separator).toString();
		// File(parent, child) places the leading-slash child under the files directory, giving
		// ".../files/CustomerTNC". mkdir creates only this last level, which is enough because the
		// files directory is the parent.
		File mDirectory = new File(path, "/CustomerTNC");
		if (!mDirectory.exists())
			mDirectory.mkdir();
		String directory = mDirectory.getAbsolutePath();
		RequestData request = new RequestData();
		response = fragment.networkClient.downloadFile(url, request, directory,
				"customerTNC.txt");
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		// A null response does nothing beyond the base handling. Success needs both isSuccess and
		// a status equal to "SUCCESS" in any letter case; if either fails, the server_down text is
		// shown with a false flag.
		if (response != null)
			if (response.isSuccess()
					&& response.getStatus().equalsIgnoreCase("SUCCESS"))
				openDownloadedTnc();
			else
				fragment.showConfirmAlert((new StringBuilder())
						.append(
								fragment.getActivity().getResources().getString(
										com.dratevan.vodafone.ekyc.client.R.string.server_down))
						.toString(), false);
	}

	/**
	 * Opens whatever the directory listing returns rather than the exact name passed to
	 * downloadFile.
	 */
	private void openDownloadedTnc() {
		String path = (new StringBuilder())
				.append(activity.getFilesDir().getAbsolutePath())
				.append(File.separator).toString();
		File f = new File(path, "/CustomerTNC");
		// listFiles returns null when the directory does not exist or cannot be read, and that
		// case shows "File Not Found".
		File files[] = f.listFiles();
		try {
			if (files == null)
				Toast.makeText(activity, "File Not Found", Toast.LENGTH_LONG)
						.show();
			else {
				File document = files[0].getAbsoluteFile();
				if (document == null || !document.exists())
					Toast.makeText(activity,
							(new StringBuilder()).append("File Not Found")
									.toString(), Toast.LENGTH_LONG).show();
				else
					openTncViewer((new StringBuilder()).append(
							document.getAbsoluteFile()).toString());
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			fragment.exceptionLogger.logException(e);
		}
	}

	private void openTncViewer(String fileName) {
		// A null or empty path shows the same "File Not Found" toast.
		if (fileName == null || fileName.length() == 0 || fileName.isEmpty()) {
			Toast.makeText(activity,
					(new StringBuilder()).append("File Not Found").toString(),
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(activity, TextViewerActivity.class);
			// The viewer receives the absolute path under the "FILEPATH" extra. It is started
			// through the fragment rather than the activity.
			intent.putExtra("FILEPATH", fileName);
			fragment.startActivity(intent);
		}
	}
}
