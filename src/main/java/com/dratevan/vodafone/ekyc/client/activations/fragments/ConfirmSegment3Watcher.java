package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * When the last confirm box reaches 4 characters, hides the keyboard and compares the joined
 * confirm entry with the original entry.
 */
class ConfirmSegment3Watcher implements TextWatcher {
	final RetailerVerificationFragment owner;
	final GradientDrawable focusDrawable;

	ConfirmSegment3Watcher(RetailerVerificationFragment f, final GradientDrawable fd) {
		owner = f;
		focusDrawable = fd;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

		if (owner.otpConfirmThirdPart.getText().length() == 4) {
			owner.agentNameField.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit that leaves this box at 4 characters, so the comparison repeats each
		// time.
		if (owner.otpConfirmThirdPart.getText().length() == 4) {
			owner.otpConfirmThirdPart
					.setBackgroundResource(R.color.aadhar_grey);

			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) owner
						.getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// Example: "1234", "5678" and "9012" join to "123456789012". A shorter box on either
			// side changes the joined string and fails the match.
			final String aadharNo = owner.otpFirstPart.getText()
					.toString()
					+ owner.otpSecondPart.getText()
							.toString()
					+ owner.otpThirdPart.getText()
							.toString();

			final String aadharConfirmNo = owner.otpConfirmFirstPart.getText()
					.toString()
					+ owner.otpConfirmSecondPart.getText()
							.toString()
					+ owner.otpConfirmThirdPart.getText()
							.toString();
			// On a mismatch all three confirm boxes are cleared and focus returns to the first, so
			// the whole confirm number must be typed again.
			if (!aadharNo.equalsIgnoreCase(aadharConfirmNo)) {
				owner.showChoiceDialog("Aadhaar number and confirm Aadhaar number doesn't match");
				owner.otpConfirmFirstPart.requestFocus();
				owner.otpConfirmFirstPart.setText("");
				owner.otpConfirmSecondPart.setText("");
				owner.otpConfirmThirdPart.setText("");
				owner.otpConfirmSecondPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpConfirmThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpConfirmFirstPart.setBackgroundDrawable(focusDrawable);

			}

		} 
	}
}
