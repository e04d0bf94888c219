/*
 * Runnable that sets the activity's syncSuccessful flag to true before asking it to show the sync
 * result.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class ForceSyncCompleteRunnable implements Runnable {
	final ForceSyncActivity activity;

	ForceSyncCompleteRunnable(ForceSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.syncSuccessful = true;
		activity.showSyncResult();
	}
}
