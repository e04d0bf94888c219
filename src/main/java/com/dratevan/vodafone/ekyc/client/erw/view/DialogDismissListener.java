/*
 * Dismisses the winner dialog that ERW_Activity builds, but only when the status passed in equals
 * "Y" (ignoring case). A null or other status leaves the dialog open.
 */
package com.dratevan.vodafone.ekyc.client.erw.view;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	
	final ERW_Activity activity;
	final String winner;
	final Dialog dialog;

	DialogDismissListener(ERW_Activity activity, String status, Dialog dialog) {
		this.activity = activity;
		this.winner = status;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		
		
		  if(this.winner!= null && winner.equalsIgnoreCase("Y")){
		    	this.dialog.dismiss();
		    }

	}
	
}
