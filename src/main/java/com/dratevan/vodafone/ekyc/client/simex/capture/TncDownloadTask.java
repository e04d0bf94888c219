/*
 * Downloads the customer terms and conditions into app-private storage and opens them in
 * TextViewerActivity. runInBackground makes sure the CustomerTNC folder exists and has the
 * fragment's communicator save the file there as customerTNC.txt. handleResponse then opens the
 * file or shows the server-down dialog. The fragment's submitInProgress flag is cleared when
 * handling ends, even if it throws an Exception.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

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

class TncDownloadTask extends BaseProgressTask
{

	private String tncUrl = "";
	private Response response;
	private Activity activity;
	final PreviewAndDeclarationFragment fragment;
	
	public TncDownloadTask(PreviewAndDeclarationFragment fragment, Activity activity, String tncUrl)
	{
		super(activity, true);
		this.fragment = fragment;
		this.activity = activity;
		this.tncUrl = tncUrl;
	}

	@Override
	protected Response runInBackground(Void... params)
	{
		String customerTncUrl = tncUrl;

		AppLogger.debug("downloadTNCForCustomer customerTncUrl : " + tncUrl);

		// Files go under getFilesDir()/CustomerTNC. showDownloadedTnc rebuilds the same path, so
		// the two must change together.
		String internalFilePath = activity.getFilesDir().getAbsolutePath() + File.separator;
		File outputDir = new File(internalFilePath, "/CustomerTNC");
		
        if (!outputDir.exists()){
        	// mkdir creates only this one level, which is enough because it sits directly inside
        	// the app's files directory.
        	outputDir.mkdir();
		}
        String filePath = outputDir.getAbsolutePath();
        RequestData requestData = new RequestData();
        
        response = fragment.communicator.downloadFile(customerTncUrl, requestData, filePath, "customerTNC.txt");
        AppLogger.debug("response :" + response);
		return response;
	}

	@Override
	protected void handleResponse(Response response)
	{
		try {
			super.handleResponse(response);
			if (response != null) {
				// The file is opened only when the success flag is set and the status text equals
				// SUCCESS, ignoring case.
				if (response.isSuccess() && response.getStatus().equalsIgnoreCase("SUCCESS")) {
					showDownloadedTnc();
				}
				else {
					String server_down = fragment.getActivity().getResources().getString(R.string.server_down);
					fragment.showConfirmDialog(server_down, false);
				}

			}
			fragment.submitInProgress = false;
		}
		catch (Exception e) {
			fragment.submitInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	private void showDownloadedTnc() {
		String internalFilePath = activity.getFilesDir().getAbsolutePath() + File.separator;
		File outputDir = new File(internalFilePath, "/CustomerTNC");
		// listFiles returns null when the folder is missing, which leads to the not-found toast.
		// Otherwise the first listed entry is opened. An empty listing throws an index exception,
		// which the catch logs.
		File[] allFiles = outputDir.listFiles();
		try {
			if(allFiles != null){

				File customerTncFile = allFiles[0].getAbsoluteFile();

				if (customerTncFile != null && customerTncFile.exists())
				{

					String customerTncFilePath = customerTncFile.getAbsoluteFile().toString();

					openTncViewer(customerTncFilePath);
				}
				else
				{
					Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
			}

		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			fragment.cifSubmitter.logException(e);
		}
	}

	private void openTncViewer(String customerTncFilePath) {

		// The path is checked for null or empty before it is passed to the viewer in the FILEPATH
		// extra.
		if((customerTncFilePath == null) || customerTncFilePath.length() == 0 || customerTncFilePath.isEmpty())
		{
			Toast.makeText(activity, "File Not Found", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent(activity, TextViewerActivity.class);
			intent.putExtra("FILEPATH", customerTncFilePath);
			fragment.startActivity(intent);
		}
	}

}
