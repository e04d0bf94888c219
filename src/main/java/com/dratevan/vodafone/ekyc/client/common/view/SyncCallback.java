/*
 * Callback pair with a proceed action and a cancel action, implemented by the sync handlers here.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

public abstract interface SyncCallback {
	public abstract void onProceed();

	public abstract void onCancel();
}
