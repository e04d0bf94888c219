/*
 * Finishes entry of the second number panel and checks it against the first. When
 * panelTwoThirdPart reaches four characters, onTextChanged moves focus to agentNameEdit.
 * afterTextChanged then hides the keyboard, joins each panel's three boxes into one string and
 * compares the two. On a mismatch it shows a dialog, empties all three second-panel boxes and
 * returns focus and the highlight to the first of them.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmAadhaarWatcher implements TextWatcher
{
	final RetailerConsentForeignFragment screen;
	final GradientDrawable focusDrawable;
	ConfirmAadhaarWatcher(RetailerConsentForeignFragment screen, GradientDrawable focusDrawable) {
		this.screen = screen;
		this.focusDrawable = focusDrawable;
	}

	public void afterTextChanged(Editable s) {
		if (screen.panelTwoThirdPart.getText().length() == 4) {
			screen.panelTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);

			// The keyboard is hidden through the focused view's window token, so with nothing
			// focused this step is skipped.
			View view = screen.getActivity().getCurrentFocus();
			if (view != null)
			{
				InputMethodManager imm = (InputMethodManager)screen.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}  

			// The boxes are joined in order. When each box holds four characters, "1234" + "5678"
			// + "9012" gives the 12-character string compared below.
			String aadhaarInput = screen.panelOneFirstPart.getText().toString() + screen.panelOneSecondPart.getText().toString() + screen.panelOneThirdPart.getText().toString();
			String confirmAadhaarInput = screen.panelTwoFirstPart.getText().toString() + screen.panelTwoSecondPart.getText().toString() + screen.panelTwoThirdPart.getText().toString();

			// The comparison ignores case, which for digits is the same as an exact match.
			if (!aadhaarInput.equalsIgnoreCase(confirmAadhaarInput))
			{
				screen.showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");
				// Focus is requested before the boxes are cleared, so typing resumes in the first
				// box of the second panel.
				screen.panelTwoFirstPart.requestFocus();
				screen.panelTwoFirstPart.setText("");
				screen.panelTwoSecondPart.setText("");
				screen.panelTwoThirdPart.setText("");
				screen.panelTwoSecondPart.setBackgroundResource(R.color.aadhar_grey);
				screen.panelTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
				screen.panelTwoFirstPart.setBackgroundDrawable(focusDrawable);

			}        	
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (screen.panelTwoThirdPart.getText().length() == 4) {
			screen.agentNameEdit.requestFocus();
			return;
		} else {
			return;
		}
	}
}
