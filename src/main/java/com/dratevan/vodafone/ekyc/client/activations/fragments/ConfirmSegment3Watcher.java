/*
 * Completes the confirmation entry when its third box reaches four characters. Focus moves to the
 * agent name field, the soft keyboard is hidden, and the two three-box numbers are compared. On a
 * mismatch the owner shows a dialog, and the three confirmation boxes are cleared and reset so
 * that entry starts again from the first box.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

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

		if (owner.otpThirdPart2.getText().length() == 4) {
			owner.enterAgentnameET.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void afterTextChanged(Editable s) {
		if (owner.otpThirdPart2.getText().length() == 4) {
			owner.otpThirdPart2
					.setBackgroundResource(R.color.aadhar_grey);

			// The keyboard is hidden only if some view in the activity has focus, because its
			// window token is needed.
			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) owner
						.getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// Each number is built by joining its three boxes, so 1234 + 5678 + 9012 gives
			// 123456789012.
			final String aadharNo = owner.otpFirstPart.getText()
					.toString()
					+ owner.otpSecondPart.getText()
							.toString()
					+ owner.otpThirdPart.getText()
							.toString();

			final String aadharConfirmNo = owner.otpFirstPart2.getText()
					.toString()
					+ owner.otpSecondPart2.getText()
							.toString()
					+ owner.otpThirdPart2.getText()
							.toString();
			if (!aadharNo.equalsIgnoreCase(aadharConfirmNo)) {
				owner.showChoiceDialog("Aadhaar number and confirm Aadhaar number doesn't match");
				owner.otpFirstPart2.requestFocus();
				// Clearing with setText runs the boxes' text watchers, and the length-4 checks
				// shown here do not fire on empty text.
				owner.otpFirstPart2.setText("");
				owner.otpSecondPart2.setText("");
				owner.otpThirdPart2.setText("");
				owner.otpSecondPart2
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpThirdPart2
						.setBackgroundResource(R.color.aadhar_grey);
				owner.otpFirstPart2.setBackgroundDrawable(focusDrawable);

			}

		} 
	}
}
