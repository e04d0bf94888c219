/*
 * Reports the outcome of a sent SMS. On each broadcast it reads the result code set for that
 * broadcast and picks a message for success or for one of four SmsManager error codes. The message
 * is shown in a one-button dialog built on the receiving context. Any other result code shows
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;

public class SentSmSBrodcastReceiver extends BroadcastReceiver {

	Context	context;

	@Override
	public void onReceive(Context context, Intent intent) {

		// The context is kept because showResultDialog builds the dialog on it.
		this.context = context;

		AppLogger.debug("sms Report :" + SmsManager.getDefault().toString());
		AppLogger.debug("sms getAction :" + intent.getAction());
		AppLogger.debug("getResultCode :" + getResultCode());
		switch (getResultCode())
		{
		case Activity.RESULT_OK:
			showResultDialog("SMS sent");
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			showResultDialog("SMS Generic Failure");
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			showResultDialog("Turn off your Airplane mode to sent SMS");
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			showResultDialog("Null PDU");
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			showResultDialog("NO Network Area");
			break;
		}
	}

	private void showResultDialog(String message) {
		try {
			DialogButton[] buttons = new DialogButton[1];
			buttons[0] = DialogButton.OK;
			// ReceiverFinishCallback is given this receiver. Any exception while building or
			// showing the dialog is logged, and no dialog appears.
			ReceiverFinishCallback finish = new ReceiverFinishCallback(this);

			CustomAlertDialog customAlertDialog = new CustomAlertDialog(context, "", message, finish, buttons);
			customAlertDialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
