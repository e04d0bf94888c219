/*
 * Watches the address fragment's aadhaarFirst field. Once it holds four characters, focus moves to
 * aadhaarSecond, the first field turns grey and the second takes the given drawable as its
 * background.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FourDigitFieldWatcher implements TextWatcher {
	private final GradientDrawable shape;
	private final AddressDetailsFragment fragment;

	FourDigitFieldWatcher(AddressDetailsFragment retailerVerificationFragment, GradientDrawable shape) {
		this.fragment = retailerVerificationFragment;
		this.shape = shape;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads aadhaarFirst directly rather than s, and acts only at exactly four characters, so
		// a longer entry does not move focus.
		if (fragment.aadhaarFirst.getText().length() == 4) {
			fragment.aadhaarSecond.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (fragment.aadhaarFirst.getText().length() == 4) {
			fragment.aadhaarFirst.setBackgroundResource(R.color.aadhar_grey);
			fragment.aadhaarSecond.setBackgroundDrawable(shape);
		}
	}
}
