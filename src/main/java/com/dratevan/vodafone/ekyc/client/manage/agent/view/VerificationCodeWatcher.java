/*
 * Moves focus from the third verification-code box to the fourth once the third holds 4
 * characters, greying the third and highlighting the fourth. Every change also refreshes which
 * fields are enabled.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class VerificationCodeWatcher implements TextWatcher {
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    VerificationCodeWatcher(NewActivityManageAgents agents, GradientDrawable drawable) {
	this.agents = agents;
	this.drawable = drawable;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// Reads vidThirdPart directly rather than s. With fewer than 4 characters, focus stays where
	// it is.
	if (agents.vidThirdPart.getText().length() == 4) {
	    agents.vidFourthPart.requestFocus();
	}
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    public void afterTextChanged(Editable s) {
	// agents.updateFieldsEnabled runs on every text change, before the length check and whatever the
	// length is.
	agents.updateFieldsEnabled();
	if (agents.vidThirdPart.getText().length() == 4) {
	    agents.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
	    agents.vidFourthPart.setBackgroundDrawable(drawable);
	}
    }

}
