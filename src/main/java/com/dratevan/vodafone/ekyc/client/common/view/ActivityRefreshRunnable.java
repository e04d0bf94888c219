/*
 * Runnable that asks its ForceSyncActivity to show the sync result without touching
 * syncSuccessful.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

class ActivityRefreshRunnable implements Runnable {
	final ForceSyncActivity activity;

	ActivityRefreshRunnable(ForceSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSyncResult();
	}
}
