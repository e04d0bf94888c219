/*
 * Checks the confirmation entry once its third block holds 4 characters. The keyboard is hidden,
 * the three editAadhaar blocks and the three confirm blocks are each joined into one string, and
 * the two strings are compared ignoring case. On a mismatch, showErrorConfirm reports it and the
 * confirm blocks are cleared, refocused and re-highlighted for another try. A match leaves things
 * as they are, with focus already moved to agentNameInput.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class ConfirmMatchWatcher implements TextWatcher {

	final NewActivityManageAgents activity;
	final GradientDrawable gd;

	ConfirmMatchWatcher(NewActivityManageAgents activity, GradientDrawable gd) {
		super();
		this.activity = activity;
		this.gd = gd;
	}

	public void afterTextChanged(Editable editable) {
		if (activity.reEditAadhaarThirdPart.getText().length() == 4) {
			activity.reEditAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			final View currentFocusedView = activity.getCurrentFocus();
			if (currentFocusedView != null) {
				final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
			}

			// Example: "1234" + "5678" + "9012" gives "123456789012"; a confirm entry ending in
			// "9013" fails the comparison.
			String actualAgentAadhar = activity.editAadhaarFirstPart.getText().toString() + activity.editAadhaarSecondPart.getText().toString() + activity.editAadhaarThirdPart.getText().toString();
			String reEnteredAgentAadhar = activity.reEditAadhaarFirstPart.getText().toString() + activity.reEditAadhaarSecondPart.getText().toString() + activity.reEditAadhaarThirdPart.getText().toString();
			if (!actualAgentAadhar.equalsIgnoreCase(reEnteredAgentAadhar)) {
				activity.showErrorConfirm("Aadhaar number and confirm Aadhaar number doesn't match");
				activity.reEditAadhaarFirstPart.requestFocus();
				// Clearing fires this watcher again at length 0, which the length check ignores,
				// so the reset does not loop.
				activity.reEditAadhaarFirstPart.setText("");
				activity.reEditAadhaarSecondPart.setText("");
				activity.reEditAadhaarThirdPart.setText("");
				activity.reEditAadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
				activity.reEditAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				activity.reEditAadhaarFirstPart.setBackgroundDrawable(gd);

			}
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Runs before afterTextChanged, so on a mismatch the later requestFocus takes focus back
		// from the name field.
		if (activity.reEditAadhaarThirdPart.getText().length() == 4)
			activity.agentNameInput.requestFocus();
	}
}
