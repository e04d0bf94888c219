/*
 * Click listener that asks the owning fragment to open the camera with request code 100 and then
 * dismisses the given dialog.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
    final RetailerConsentNonEkycFragment owner;
	final Dialog dialog; 
	
	DismissDialogListener2(RetailerConsentNonEkycFragment owner, Dialog dialog) {
        this.owner = owner;
		this.dialog = dialog;

	}
	@Override
	public void onClick(View v) {
        owner.openCamera(100);
		dialog.dismiss();
	}
}
