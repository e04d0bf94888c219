/*
 * Sync callback that acts only when the command is "SyncExitFor" and the user proceeds. It gets
 * the SyncManager instance, stores it on the activity, registers the activity as an observer and
 * starts sync. Other commands, and cancel, do nothing.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.annotation.SuppressLint;

import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;

class SyncStarter implements SyncCallback {
	final LoginActivity activity;
	final String syncCommand;
	SyncStarter(LoginActivity activity, String syncCommand) {
		this.activity = activity;
		this.syncCommand = syncCommand;
	}
	@SuppressLint("NewApi")
	@Override
	public void onProceed() {
		if (syncCommand.equals("SyncExitFor")) {
			activity.syncClient = SyncManager.getInstance(activity);
			// The cast requires the activity to implement SyncObserver, otherwise a
			// ClassCastException is thrown here.
			activity.syncClient.addListener((SyncObserver) activity);
			activity.syncClient.startSync();
		}
	}
	@Override
	public void onCancel() {}
}
