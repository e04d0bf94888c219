/*
 * Handles a tap on the dialog's cancel button in the two-button row: it sends onCancel to the
 * dialog's callback, if one is set, then dismisses the dialog while its activity is still running.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener
 {
	final CustomAlertDialog dialog;

	CancelClickListener2(CustomAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if(dialog.callback != null)
        {
            dialog.callback.onCancel();
        }
		if((dialog.context != null  && !(((Activity) dialog.context).isFinishing())) && dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
