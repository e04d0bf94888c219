/*
 * Sync callback holding an ActivityOTGSupportedDevices reference; its proceed and cancel handlers
 * both do nothing.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtgDeviceListener implements SyncCallback {
	final ActivityOTGSupportedDevices devices;
	OtgDeviceListener(ActivityOTGSupportedDevices devices) {
		this.devices = devices;
	}
	@Override
	public void onProceed() {}
	@Override
	public void onCancel() {}
}
