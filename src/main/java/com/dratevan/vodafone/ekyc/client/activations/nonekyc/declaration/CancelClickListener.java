/*
 * Click handler that closes the dialog it was built with and does nothing else.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final PassportDetailsFragment host;
	final Dialog dialog;
	CancelClickListener(PassportDetailsFragment fragment, Dialog c) { host=fragment;dialog=c; }

	@Override public void onClick(View view) {
		dialog.dismiss();
	}

}
