/*
 * Watches the third confirm-Aadhaar box and acts once it holds four characters. It moves focus to
 * the agent name input, hides the keyboard, then joins the three agent Aadhaar boxes and the three
 * confirm boxes into two strings and compares them. On a mismatch it shows a dialog, clears and
 * greys the confirm boxes, and highlights the first one for re-entry.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarConfirmMatchTextWatcher implements TextWatcher {
	final AddressDetailsFragment form;
	final GradientDrawable highlightDrawable;

	AadhaarConfirmMatchTextWatcher(final AddressDetailsFragment form, final GradientDrawable highlightDrawable) {
		super();
		this.form = form;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Runs on every edit but only moves focus when the box holds exactly four characters; a
		// deletion back to three does nothing here.
		if (form.confirmAadhaarThird.getText().length() == 4) {
			form.agentNameInput.requestFocus();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (form.confirmAadhaarThird.getText().length() == 4) {
			form.confirmAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
			View currentFocus = form.getActivity().getCurrentFocus();
			if (currentFocus != null) {
				((InputMethodManager) form.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
			// Example: boxes 1234, 5678, 9012 give 123456789012; both sides are joined the same
			// way, so only the full twelve characters are compared.
			final String aadhaarNumber = form.agentAadhaarFirst.getText().toString()
					+ form.agentAadhaarSecond.getText().toString() + form.agentAadhaarThird.getText().toString();
			final String confirmAadhaarNumber = form.confirmAadhaarFirst.getText().toString()
					+ form.confirmAadhaarSecond.getText().toString() + form.confirmAadhaarThird.getText().toString();
			if (!aadhaarNumber.equalsIgnoreCase(confirmAadhaarNumber)) {
				form.showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");
				form.confirmAadhaarFirst.requestFocus();
				// Clearing the third box fires this watcher again, but its length is then zero, so
				// the reset does not repeat itself.
				form.confirmAadhaarFirst.setText("");
				form.confirmAadhaarSecond.setText("");
				form.confirmAadhaarThird.setText("");
				form.confirmAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
				form.confirmAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
				form.confirmAadhaarFirst.setBackgroundDrawable(highlightDrawable);
			}
		}
	}
};
