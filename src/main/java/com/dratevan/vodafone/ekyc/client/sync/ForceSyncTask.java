/*
 * Runs the shared sync engine of a SyncManager2 in the background and manages a ProcessingDialog
 * around the run. Before the run, when no sync is pending and the manager's context is an Activity
 * that is not finishing, it builds a non-cancelable dialog but shows it only for
 * ForceSyncActivity. During the run every exception is reported and logged. Afterwards the same
 * checks decide whether to dismiss the dialog and clear the force-sync flag.
 */
package com.dratevan.vodafone.ekyc.client.sync;

import android.app.Activity;
import android.os.AsyncTask;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.ForceSyncActivity;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;

class ForceSyncTask extends AsyncTask<Void, Integer, Void> {
	
	final SyncManager2 manager;
	private ProcessingDialog progressDialog;
	
	ForceSyncTask(SyncManager2 syncManager) {
		this.manager = syncManager;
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
			
			if (manager.context instanceof Activity && manager.context != null && !((Activity) manager.context).isFinishing()) {
				
				AppLogger.error("Sync Started CustomProgressDialog");
				progressDialog = new ProcessingDialog(manager.context);
				progressDialog.setSyncing(true);
				if (manager.context instanceof ForceSyncActivity) {
					progressDialog.show();
				}
				
				progressDialog.setCancelable(false);
			}
		}
	}
	
	protected Void runSync(Void... params) {
		try {
			// Catching here keeps exceptions inside doInBackground, so onPostExecute still runs
			// and can close the dialog.
			manager.syncEngine.run();
			
		} catch (Exception exception) {
			manager.notifier.logException(exception);
			AppLogger.errorWithThrowable(exception);
			
		}
		return null;
	}
	
	protected void hideProgressDialog(Void result) {
		super.onPostExecute(result);
		
		if (!ActivityBase.getSyncPending() && manager.context instanceof Activity
				&& manager.context != null && !((Activity) manager.context).isFinishing()) {
			
			if (progressDialog != null && progressDialog.isShowing()) {
				
				AppLogger.error("Sync finished CustomProgressDialog");
				
				if (manager.context instanceof ForceSyncActivity) {
					// The force-sync flag is cleared only on this path: a shown dialog whose
					// context is ForceSyncActivity.
					SyncManager2.setForceSync(false);
					progressDialog.dismiss();
				}
			}
		}
	}
}
