/*
 * Fires on a java.util.Timer thread and posts the OTP button re-enable to the UI thread, since
 * views may only be touched there.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import java.util.TimerTask;

class ButtonEnableTimerTask extends TimerTask
{

	final PoiPoaDeclarationFragment host;

	ButtonEnableTimerTask(PoiPoaDeclarationFragment f)
	{
		host=f;
	}

	@Override
	public void run() 
	{
		Activity activity = host.getActivity();
		// Skipped when the fragment is detached.
		if (activity != null)
		{
			activity.runOnUiThread(new ButtonEnableRunnable(this));
		}
	}

}
