/*
 * Focus listener for the PIN field in EnterPinDialog: when the field gains focus it sets the
 * dialog window's soft input mode to visible so the keyboard opens; losing focus changes nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.view.View;
import android.view.WindowManager;

class SoftInputFocusListener implements View.OnFocusChangeListener {

	final EnterPinDialog enterPinDialog;

	SoftInputFocusListener ( final EnterPinDialog enterPinDialog ) {
		this.enterPinDialog = enterPinDialog;
	}

	@Override
	public void onFocusChange ( final View v , final boolean hasFocus ) {
		if ( hasFocus ) {
			this.enterPinDialog.getWindow ().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
		}

	}
}
