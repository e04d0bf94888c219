/*
 * Dismisses its HonorificDialog on a tap, but only while the dialog's Activity context is not
 * finishing and the dialog is still showing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.view.View;

class HonorificCloseListener implements View.OnClickListener {
	
	final HonorificDialog dialog;
	
	
	HonorificCloseListener(HonorificDialog dialog) {
		this.dialog = dialog;
		
	}


	@Override
	public void onClick(View v) {
		if (dialog.context != null && !((Activity) dialog.context).isFinishing()) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		}
		
		
	}
}
