/*
 * Handles a tap on the dialog's close button: it sends onCancel to the dialog's callback, if one
 * is set, then dismisses the dialog only while its activity is not finishing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final CustomAlertDialog dialog;

	CloseClickListener(CustomAlertDialog dialog) {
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
