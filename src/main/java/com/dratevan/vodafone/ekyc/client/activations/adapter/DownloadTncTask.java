/*
 * Downloads a terms text file into the app's private files directory, then opens it in
 * TextViewerActivity. runInBackground runs on the worker thread through doInBackground and saves
 * the download as CustomerTNC/customerTNC.txt. handleResponse runs on the main thread through
 * onPostExecute and either opens the saved file or shows a server-down dialog. The adapter
 * supplies the network client, the dialog buttons and the analytics logger.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.RequestData;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.TextViewerActivity;

import java.io.File;

class DownloadTncTask extends BaseProgressTask
{
	private Response response = null;
	private String tncUrl = "";
	private Activity activity22;
	final OfferAdapter adapter;

	@Override
	protected Response doInBackground(final Void... params)
	{
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(final Response result)
	{
		handleResponse(result);
	}

	public DownloadTncTask(final OfferAdapter adapter, final Activity activity, final String url)
	{
		super(activity, true);
		this.adapter = adapter;
		this.activity22 = activity;
		tncUrl = url;
	}

	@Override
	protected Response runInBackground(final Void... params)
	{
		String url = tncUrl;

		AppLogger.debug("FRCAdapter", "downloadTNCForCustomer customerTncUrl : " + tncUrl);

		// This method and showDownloadedTnc build the same CustomerTNC path, so the two must stay
		// in step.
		final String filepath = activity22.getFilesDir().getAbsolutePath() + File.separator;

		final File fileDirectory = new File(filepath, "/CustomerTNC");

		if (!fileDirectory.exists())
		{
			// mkdir creates a single level, which is enough because getFilesDir returns an
			// existing directory.
			fileDirectory.mkdir();
		}

		final String filePath = fileDirectory.getAbsolutePath();
		final RequestData reqData = new RequestData();
		response = this.adapter.networkClient.downloadFile(url, reqData, filePath, "customerTNC.txt");
		return response;

	}

	@Override
	protected void handleResponse(final Response result)
	{
		// The base class handles the result first; a null result then does nothing more here.
		super.handleResponse(result);
		if (result != null)
		{
			// Success needs both the response flag and a status of SUCCESS in any letter case;
			// anything else shows the server-down dialog.
			if (result.isSuccess() && result.getStatus().equalsIgnoreCase("SUCCESS"))
			{
				showDownloadedTnc();
			}
			else
			{
				showRetryDialog(activity22.getResources().getString(R.string.server_down), false);
			}
		}
	}

	private void showDownloadedTnc()
	{

		final String filepath = activity22.getFilesDir().getAbsolutePath() + File.separator;

		final File fileDirectory = new File(filepath, "/CustomerTNC");

		// Opens the first listed entry; this task writes only customerTNC.txt into the directory.
		final File[] existingFiles = fileDirectory.listFiles();
		File file = null;
		try
		{
			if (existingFiles != null)
			{
				file = existingFiles[0].getAbsoluteFile();
				if (file != null && file.exists()) {
					openTncViewer(file.getAbsoluteFile().toString());
				} else {
					Toast.makeText(activity22, "File Not Found", Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				Toast.makeText(activity22, "File Not Found", Toast.LENGTH_SHORT).show();
			}
		}
		catch (final Exception e)
		{
			// Any exception from finding or opening the file is logged and passed to the analytics
			// tracker instead of reaching the caller.
			AppLogger.errorWithThrowable(e);

			AppLogger.errorWithThrowable(e);
			this.adapter.activityUtils.logException(e);
		}

	}

	private void openTncViewer(final String filepath)
	{

		if (filepath == null || 0 == filepath.length() || filepath.isEmpty())
		{
			Toast.makeText(activity22, "File Not Found", Toast.LENGTH_SHORT).show();
			return;
		}

		final Intent intent = new Intent(activity22, TextViewerActivity.class);
		// The path travels under the FILEPATH extra key, so the viewer must read it under the same
		// name.
		intent.putExtra("FILEPATH", filepath);
		activity22.startActivity(intent);

	}

	private void showRetryDialog(String message, boolean isCancellable)
	{
		try
		{
			final DialogButton[] buttons = OfferAdapter.dialogButtons;
			// The callback's handlers are empty, so pressing OK starts no retry.
			final SyncCallback callback = new TncDialogCallback(this);
			final CustomAlertDialog customAlertDialog = new CustomAlertDialog(adapter.activity, "", message, callback, buttons);
			customAlertDialog.show();
		}
		catch (final Exception e)
		{
			AppLogger.errorWithThrowable(e);
			this.adapter.activityUtils.logException(e);
			AppLogger.errorWithThrowable(e);

		}

	}
}
