/*
 * Handles the delete key on the third confirm-Aadhaar box: when it is already empty, focus steps
 * back to the second confirm box, the third is greyed and the second is highlighted.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarConfirmThirdBlockKeyListener implements View.OnKeyListener {
	final AddressDetailsFragment form;
	final GradientDrawable highlightDrawable;

	AadhaarConfirmThirdBlockKeyListener(final AddressDetailsFragment form, final GradientDrawable highlightDrawable) {
		super();
		this.form = form;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Delete is reported for both key down and key up, so this can run twice per press with
		// the same end state.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (form.confirmAadhaarThird.getText().length() == 0) {
				form.confirmAadhaarSecond.requestFocus();
				form.confirmAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
				form.confirmAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
				form.confirmAadhaarSecond.setBackgroundDrawable(highlightDrawable);
			}
		}
		// Returning false leaves the delete for the box to process normally.
		return false;
	}
};
