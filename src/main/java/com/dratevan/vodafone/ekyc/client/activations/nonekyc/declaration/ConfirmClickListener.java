package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final PassportDetailsFragment host;
	final Dialog dialog;
	ConfirmClickListener(PassportDetailsFragment fragment, Dialog c) { host=fragment;dialog=c; }

	@Override public void onClick(View view) {
		// The dialog closes only after openEyeBlinkCamera returns, so an exception thrown there leaves
		// it open.
		host.openEyeBlinkCamera(host.faceRequestCode);
		dialog.dismiss();
	}

}
