/*
 * Dialog callback whose proceed action starts a scan only when none is running; cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ResumeCallback implements SyncCallback
{

	final SubscriberConsentFragment fragment;

	ResumeCallback(SubscriberConsentFragment fragment)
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
		if (!fragment.scanning)
		{
			fragment.startScan();
			return;
		} 
		else
		{
			return;
		}
	}
}
