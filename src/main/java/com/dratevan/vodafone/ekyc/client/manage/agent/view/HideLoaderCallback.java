/*
 * On proceed it calls checkDailySync only while scanRunning is false, so an active scan is left
 * alone; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HideLoaderCallback implements SyncCallback {
	private final NewActivityManageAgents activity;

	HideLoaderCallback(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {
		if (!activity.scanRunning) {
			activity.checkDailySync();
		}
	}

	@Override
	public void onCancel() {
	}
}
