/*
 * Re-enables the host fragment's OTP radio button and turns its text black, once
 * ButtonEnableTimerTask has posted it to the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.graphics.Color;

class ButtonEnableRunnable implements Runnable
{
	final ButtonEnableTimerTask timerTask;
	ButtonEnableRunnable(ButtonEnableTimerTask t) { timerTask=t; }
	@Override
	public void run()
	{
		timerTask.host.otpRadio.setEnabled(true);
		timerTask.host.otpRadio.setTextColor(Color.BLACK);
	}
}
