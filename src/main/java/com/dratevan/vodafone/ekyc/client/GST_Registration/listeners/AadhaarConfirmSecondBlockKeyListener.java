/*
 * Handles the delete key on the second confirm-Aadhaar box: when that box is already empty, focus
 * returns to the first confirm box, the second and third boxes are greyed and the first is
 * highlighted.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarConfirmSecondBlockKeyListener implements View.OnKeyListener {
	final AddressDetailsFragment form;
	final GradientDrawable highlightDrawable;

	AadhaarConfirmSecondBlockKeyListener(final AddressDetailsFragment form, final GradientDrawable highlightDrawable) {
		super();
		this.form = form;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Delete is reported for both key down and key up, so this block can run twice per press;
		// a second run leaves the same focus and backgrounds.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (form.confirmAadhaarSecond.getText().length() == 0) {
				form.confirmAadhaarFirst.requestFocus();
				form.confirmAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
				form.confirmAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
				form.confirmAadhaarFirst.setBackgroundDrawable(highlightDrawable);
			}
		}
		// Returning false lets the box still process the delete itself.
		return false;
	}
};
