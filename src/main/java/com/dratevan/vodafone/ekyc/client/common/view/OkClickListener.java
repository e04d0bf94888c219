/*
 * Handles a tap on the OK button by notifying the dialog's callback first, then dismissing the
 * dialog.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.view.View;

class OkClickListener implements View.OnClickListener
{
	final CustomAlertDialog dialog;

	OkClickListener(CustomAlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if(dialog.callback != null)
        {
            dialog.callback.onProceed();
        }
		// Dismisses only while the dialog is showing and its context, which must be an Activity,
		// is not finishing.
		if((dialog.context != null  && !(((Activity) dialog.context).isFinishing())) && dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}
}
