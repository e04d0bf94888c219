package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

/**
 * Turns the result code of a delivered-SMS broadcast into a short message. The sent report
 * (SentSmSBrodcastReceiver) already shows its dialog and closes the screen, so this one only
 * toasts.
 */
public class DeliverSmSBrodcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		AppLogger.debug("sms getAction :" + intent.getAction());
		AppLogger.debug("getResultCode :" + getResultCode());
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			Toast.makeText(context, "SMS delivered", Toast.LENGTH_SHORT).show();
			break;
		case Activity.RESULT_CANCELED:
			Toast.makeText(context, "SMS not delivered", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
