/*
 * Checks that the three re-entered Aadhaar segments match the first three once the last re-entered
 * segment is full. When reEditAadhaarThirdPart reaches 4 characters, onTextChanged moves focus to
 * agentNameInput and afterTextChanged hides the soft keyboard and compares the two joined numbers.
 * On a mismatch, the re-entry boxes are cleared and entry starts again from
 * reEditAadhaarFirstPart.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarConfirmWatcher implements TextWatcher {
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    AadhaarConfirmWatcher(NewActivityManageAgents agents, GradientDrawable drawable) {
	this.agents = agents;
	this.drawable = drawable;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// Reads the third re-entry box directly rather than s. At 3 or fewer characters nothing
	// happens.
	if (agents.reEditAadhaarThirdPart.getText().length() == 4) {

	    agents.agentNameInput.requestFocus();
	}
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    public void afterTextChanged(Editable s) {
	String finalAadhaarNum = "";
	if (agents.reEditAadhaarThirdPart.getText().length() == 4) {

	    agents.reEditAadhaarThirdPart
		    .setBackgroundResource(R.color.aadhar_grey);
	    View view = agents.getCurrentFocus();
	    if (view != null) {
		InputMethodManager imm = (InputMethodManager) agents
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }

	    // Joins the segments in order, so 1234, 5678 and 9012 give 123456789012. A segment shorter
	    // than 4 characters still joins, and the two strings then differ in length and never
	    // match.
	    finalAadhaarNum = agents.editAadhaarFirstPart.getText().toString()
		    + agents.editAadhaarSecondPart.getText().toString()
		    + agents.editAadhaarThirdPart.getText().toString();
	    String confirmAadhaarNum = agents.reEditAadhaarFirstPart.getText()
		    .toString()
		    + agents.reEditAadhaarSecondPart.getText().toString()
		    + agents.reEditAadhaarThirdPart.getText().toString();

	    // equalsIgnoreCase ignores letter case. Equal numbers leave the form as it is.
	    if (finalAadhaarNum.equalsIgnoreCase(confirmAadhaarNum)) {

	    } else {
		agents.showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");
		// On a mismatch, focus returns to the first re-entry box before the three boxes are
		// emptied. Only that box gets the highlight drawable, and the other two go grey.
		agents.reEditAadhaarFirstPart.requestFocus();
		agents.reEditAadhaarFirstPart.setText("");
		agents.reEditAadhaarSecondPart.setText("");
		agents.reEditAadhaarThirdPart.setText("");
		agents.reEditAadhaarSecondPart
			.setBackgroundResource(R.color.aadhar_grey);
		agents.reEditAadhaarThirdPart
			.setBackgroundResource(R.color.aadhar_grey);
		agents.reEditAadhaarFirstPart.setBackgroundDrawable(drawable);

	    }
	}
    }

}
