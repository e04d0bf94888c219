/*
 * Submit handler for the correction dialog. It checks whichever form is visible and writes the
 * entry into the dialog's request JSON. It then starts ReversalTask with the dialog's type as
 * service code and dismisses the dialog. Invalid input shows a long toast and leaves the dialog
 * open for another try.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

import org.json.me.JSONObject;

class SubmitClickListener implements android.view.View.OnClickListener {

	final LastTransactionDialog dialog;

	SubmitClickListener(LastTransactionDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public void onClick(View v) 
	{

		// Nothing happens once the dialog's activity is gone or finishing.
		if (dialog.activity == null || dialog.activity.isFinishing())
			return;

		if (dialog != null && dialog.isShowing()) 
		{

			// The amount form is checked first.
			if (dialog.amountLayout.getVisibility()== View.VISIBLE) 
			{
				String enteredAmount = dialog.revisedAmountField.getText()
				.toString();
				// Any non-blank text is accepted; the value is stored untrimmed, so " 50 " is sent
				// with its spaces.
				if (enteredAmount == null || enteredAmount.trim().length() == 0) 
				{
					Toast.makeText(dialog.activity,"Kindly enter amount",Toast.LENGTH_LONG).show();
				return;
				} 
				else
				{
					try 
					{
						JSONObject object = dialog.request
								.getJSONObject("srvWrongReversalAmountRequest");
						// If the nested object is missing, the exception is logged and the request
						// is still sent without the amount.
						object.put("rightAmount", enteredAmount);
					} 
					catch (Exception e) 
					{
						AppLogger.errorWithThrowable(e);
					}
				}
			}else{
				if (dialog.mobileLayout.getVisibility() == View.VISIBLE) 
				{ String enterMobileNumber = dialog.newMobileField.getText().toString();
					// Only the trimmed length is checked: exactly 10 characters pass, so 9 or 11
					// are rejected, while 10 letters would pass.
					if (enterMobileNumber == null || enterMobileNumber.trim().length() != 10) 
					{
						Toast.makeText(dialog.activity,"Kindly enter valid mobile no.",Toast.LENGTH_LONG).show();
				return;
					}
					else
					{
						try 
						{
							JSONObject object = dialog.request.getJSONObject("srvWrongRchrgReversalRequest");
							object.put("rightNum", enterMobileNumber);
						} 
						catch (Exception e) 
						{
							AppLogger.errorWithThrowable(e);
						}
					}		
				}
			}
			// Also reached when neither form is visible, in which case the request is sent
			// unchanged.
			new ReversalTask(dialog, dialog.activity, dialog.request,dialog.type).execute();
			dialog.dismiss();
		}
	}
}
