/*
 * Ends entry of the first Aadhaar number once aadhaarThirdPart holds four characters. It greys
 * that part, highlights reAadhaarFirstPart and moves focus to it, then hides the soft keyboard, so
 * entry moves on to the confirmation fields.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment5Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	AadhaarSegment5Watcher(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable drawable) {
		owner = retailerVerificationFragment;
		backGroundDrawable = drawable;
	}

	/**
	 * Empty, because the focus change for this segment happens in afterTextChanged.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads aadhaarThirdPart's length rather than s. The fourth character makes it 4.
		if (owner.aadhaarThirdPart.getText().length() == 4) {
			owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.reAadhaarFirstPart.setBackgroundDrawable(backGroundDrawable);
			// Focus is requested before getCurrentFocus is read. When the request succeeds, the
			// keyboard is hidden using the confirmation field's window token.
			owner.reAadhaarFirstPart.requestFocus();
			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

		}
	}
}
