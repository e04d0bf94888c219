/*
 * Advances the confirmation row from its second box to its third. Once reEditAadhaarSecondPart
 * holds 4 characters, onTextChanged moves focus to reEditAadhaarThirdPart, and afterTextChanged
 * greys the second box and highlights the third.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegmentWatcher4 implements TextWatcher {
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    AadhaarSegmentWatcher4(NewActivityManageAgents agents, GradientDrawable drawable) {
	this.agents = agents;
	this.drawable = drawable;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// Reads the box's own text rather than s. At 3 or fewer characters, focus stays where it is.
	if (agents.reEditAadhaarSecondPart.getText().length() == 4) {
	    agents.reEditAadhaarThirdPart.requestFocus();
	}
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    public void afterTextChanged(Editable s) {
	if (agents.reEditAadhaarSecondPart.getText().length() == 4) {
	    agents.reEditAadhaarSecondPart
		    .setBackgroundResource(R.color.aadhar_grey);
	    agents.reEditAadhaarThirdPart.setBackgroundDrawable(drawable);
	}
    }

}
