package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;

/**
 * Background request with the processing animation: runInBackground does the work off the UI
 * thread and handleResponse gets its Response on the UI thread. The dialog is shared, so
 * dismissProgress on any instance closes the one that is showing.
 */
public class BaseProgressTask extends AsyncTask<Void, Void, Response> {

	private static ProcessingDialog progressDialog;
	public Activity activity;
	private final Context context;
	private final boolean showProgress;

	public BaseProgressTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
			try {
				dismissProgress();
				progressDialog = new ProcessingDialog(context);
				progressDialog.show();
				progressDialog.setCancelable(false);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response response) {
		handleResponse(response);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (showProgress) {
			dismissProgress();
		}
	}

	protected Response runInBackground(Void... params) {
		return null;
	}

	protected void handleResponse(Response response) {
		if (showProgress) {
			dismissProgress();
		}
	}

	public void dismissProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		progressDialog = null;
	}
}
