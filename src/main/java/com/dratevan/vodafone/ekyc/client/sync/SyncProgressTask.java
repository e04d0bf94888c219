/*
 * Runs the helper's syncRunner in the background and manages a ProcessingDialog around the run.
 * Before the run, when no sync is pending and the helper's context is an Activity that is not
 * finishing, it shows a non-cancelable dialog. Exceptions from the run are reported through
 * errorHandler and logged. Afterwards the same checks decide whether a showing dialog is
 * dismissed.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import android.app.Activity;
import android.os.AsyncTask;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;

class SyncProgressTask extends AsyncTask<Void, Integer, Void> {
	
	final SyncManager helper;
	private ProcessingDialog progressDialog;
	
	SyncProgressTask(SyncManager syncManager) {
		this.helper = syncManager;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return runSync(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		hideProgressDialog(result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppLogger.error("Sync Started");
		
		if (!ActivityBase.getSyncPending()) {
			AppLogger.error("Sync Started isSyncTriggerInBackground");
			
			if (helper.context instanceof Activity && helper.context != null && !((Activity) helper.context).isFinishing()) {
				
				AppLogger.error("Sync Started CustomProgressDialog");
				progressDialog = new ProcessingDialog(helper.context);
				progressDialog.setSyncing(true);
				
				// Unlike ForceSyncTask, the dialog is shown for any such Activity, not only
				// ForceSyncActivity.
				progressDialog.show();
				progressDialog.setCancelable(false);
			}
		}
	}
	
	protected Void runSync(Void... params) {
		try {
			helper.syncRunner.run();
			
		} catch (Exception exception) {
			helper.errorHandler.logException(exception);
			AppLogger.errorWithThrowable(exception);
			
		}
		return null;
	}
	
	protected void hideProgressDialog(Void result) {
		super.onPostExecute(result);
		
		// A pending sync or a finishing activity leaves the dialog as it is.
		if (!ActivityBase.getSyncPending() && helper.context instanceof Activity
				&& helper.context != null && !((Activity) helper.context).isFinishing()) {
			
			if (progressDialog != null && progressDialog.isShowing()) {
				
				AppLogger.error("Sync finished CustomProgressDialog");
				
				progressDialog.dismiss();
			}
		}
	}
}
