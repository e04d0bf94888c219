package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Editor listener that hands focus to owner.simEdit on the keyboard's Next action.
 */
class ImeSubmitListener implements TextView.OnEditorActionListener {

	final PostpaidVerificationFragment owner;

	ImeSubmitListener(PostpaidVerificationFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On the keyboard's Next action, move to the input field
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			owner.simEdit.performClick();
			owner.simEdit.setCursorVisible(true);
			owner.simEdit.requestFocus();
			// Returning true consumes the action so the default Next focus move does not run;
			// other actions return false and keep default handling.
			return true;
		}
		return false;
	}
}
