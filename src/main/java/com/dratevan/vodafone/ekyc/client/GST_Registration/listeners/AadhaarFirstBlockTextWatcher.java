/*
 * Moves entry forward from the first confirm-Aadhaar box: when it reaches four characters, focus
 * goes to the second confirm box, the first is greyed and the second highlighted.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstBlockTextWatcher implements TextWatcher {
	final AddressDetailsFragment form;
	final GradientDrawable highlightDrawable;

	AadhaarFirstBlockTextWatcher(final AddressDetailsFragment form, final GradientDrawable highlightDrawable) {
		super();
		this.form = form;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Reads the box's current text rather than the s argument, so the result follows the
		// view's state whichever view the watcher is attached to.
		if (form.confirmAadhaarFirst.getText().length() == 4) {
			form.confirmAadhaarSecond.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// afterTextChanged runs after onTextChanged for the same edit, so the backgrounds change
		// once focus has already moved.
		if (form.confirmAadhaarFirst.getText().length() == 4) {
			form.confirmAadhaarFirst.setBackgroundResource(R.color.aadhar_grey);
			form.confirmAadhaarSecond.setBackgroundDrawable(highlightDrawable);
		}
	}
};
