/*
 * On proceed, clears SyncManager2, stores a new instance on ForceSyncActivity with the activity as
 * observer, and starts an asynchronous forced sync; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager2;

class SyncProceedCallback implements SyncCallback {
	final ForceSyncActivity activity;

	SyncProceedCallback(ForceSyncActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("NewApi")
	@Override
	public void onProceed() {
		SyncManager2.clearInstance();
		activity.syncTask = SyncManager2.getInstance((Context) activity);
		activity.syncTask.setSyncListener((SyncObserver) activity);
		activity.syncTask.setNotifyEnabled(true);
		activity.syncTask.setInitialSync(false);
		// Every setting is applied before startAsyncSync, so the run begins with them.
		SyncManager2.setForceSync(true);
		activity.syncTask.startAsyncSync();
	}

	@Override
	public void onCancel() {

	}
}
