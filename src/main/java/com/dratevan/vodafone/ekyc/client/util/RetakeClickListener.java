/*
 * Retake handler that passes the dialog's selectedIndex to its listener, then dismisses the
 * dialog.
 */
package com.dratevan.vodafone.ekyc.client.util;

import android.view.View;

class RetakeClickListener implements View.OnClickListener 
{
	final ImagePreviewDialog dialog;

	RetakeClickListener(ImagePreviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) 
	{
			dialog.listener.onIndexSelected(dialog.selectedIndex);
			dialog.dismiss();
		
	}
}
