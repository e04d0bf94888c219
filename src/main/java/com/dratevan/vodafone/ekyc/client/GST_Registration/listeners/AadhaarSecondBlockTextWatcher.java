/*
 * Moves entry forward from the second confirm-Aadhaar box: at four characters focus goes to the
 * third confirm box, the second is greyed and the third highlighted.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSecondBlockTextWatcher implements TextWatcher {
	final AddressDetailsFragment form;
	final GradientDrawable highlightDrawable;

	AadhaarSecondBlockTextWatcher(final AddressDetailsFragment form, final GradientDrawable highlightDrawable) {
		super();
		this.form = form;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Only an exact length of four moves focus, so deleting down from four does not jump
		// ahead.
		if (form.confirmAadhaarSecond.getText().length() == 4) {
			form.confirmAadhaarThird.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after onTextChanged for the same edit, so the highlight follows the focus change.
		if (form.confirmAadhaarSecond.getText().length() == 4) {
			form.confirmAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
			form.confirmAadhaarThird.setBackgroundDrawable(highlightDrawable);
		}
	}
};
