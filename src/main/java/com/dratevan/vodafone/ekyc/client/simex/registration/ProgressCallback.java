/*
 * Dialog callback whose proceed action stops any running scan and then shows a new
 * fingerprint-device dialog, stored in the fragment's pendingView; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressCallback implements SyncCallback
{

	final SubscriberConsentFragment fragment;

	ProgressCallback(SubscriberConsentFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onProceed()
	{
		if (fragment.scanning)
		{
			fragment.stopScan();
		}
		// Replaces any earlier dialog reference held in pendingView.
		fragment.pendingView = new com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog(fragment.getActivity());
		fragment.pendingView.show();
	}
}
