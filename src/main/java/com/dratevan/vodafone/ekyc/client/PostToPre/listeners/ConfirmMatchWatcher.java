/*
 * Checks the confirmation Aadhaar entry against the original once reAadhaarThirdPart holds four
 * characters. onTextChanged sends focus on to agentNameField. afterTextChanged greys the field,
 * hides the keyboard and compares the two numbers, each built from its three parts. On a mismatch
 * it shows an alert, clears all three confirmation parts and puts focus and the highlight back on
 * the first one.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmMatchWatcher implements TextWatcher {
	final RetailerVerificationFragment owner;


	final GradientDrawable backGroundDrawable;

	ConfirmMatchWatcher(RetailerVerificationFragment retailerVerificationFragment,GradientDrawable backGroundDrawable) {
		this.owner = retailerVerificationFragment;
		this.backGroundDrawable = backGroundDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs before afterTextChanged for the same edit, so focus is already on agentNameField
		// when the comparison below runs.
		if (owner.reAadhaarThirdPart.getText().length() == 4) {
			owner.agentNameField.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (owner.reAadhaarThirdPart.getText().length() == 4) {
			owner.reAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Each number is its three parts joined in order, compared ignoring case. For example,
			// 1234+5678+9012 against 1234+5678+9013 differ in the last character, so the mismatch
			// branch runs.
			if (!(owner.aadhaarFirstPart.getText().toString() + owner.aadhaarSecondPart.getText().toString() + owner.aadhaarThirdPart.getText()
					.toString()).equalsIgnoreCase(owner.reAadhaarFirstPart.getText().toString() + owner.reAadhaarSecondPart.getText().toString()
							+ owner.reAadhaarThirdPart.getText().toString())) {
				
				owner.showAlertDialog("Aadhaar number and confirm Aadhaar number doesn't match");
				
				owner.reAadhaarFirstPart.requestFocus();
				
				// Clearing fires the text watchers on these fields again. With length 0, the
				// four-character checks in those watchers fail, so this comparison is not
				// re-entered.
				owner.reAadhaarFirstPart.setText("");
				owner.reAadhaarSecondPart.setText("");
				owner.reAadhaarThirdPart.setText("");

				owner.reAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
				owner.reAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				// Only the first confirmation part gets the active drawable, which matches where
				// focus was sent above.
				owner.reAadhaarFirstPart.setBackgroundDrawable(backGroundDrawable);
			
			}
		}
	}
}
