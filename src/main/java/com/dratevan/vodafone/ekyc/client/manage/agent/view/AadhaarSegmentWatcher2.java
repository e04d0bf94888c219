/*
 * Moves from the first Aadhaar row to the confirmation row. When editAadhaarThirdPart holds 4
 * characters, the watcher greys that box, highlights reEditAadhaarFirstPart, gives it focus and
 * then hides the soft keyboard.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegmentWatcher2 implements TextWatcher {
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    AadhaarSegmentWatcher2(NewActivityManageAgents agents, GradientDrawable drawable) {
	this.agents = agents;
	this.drawable = drawable;
    }

    /**
     * Both earlier callbacks are empty, so the step runs only from afterTextChanged.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    public void afterTextChanged(Editable s) {
	if (agents.editAadhaarThirdPart.getText().length() == 4) {
	    agents.editAadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
	    agents.reEditAadhaarFirstPart.setBackgroundDrawable(drawable);
	    agents.reEditAadhaarFirstPart.requestFocus();

	    // Focus is moved before getCurrentFocus is read, so the keyboard is hidden through the new
	    // box's window token. With no focused view, the keyboard is left as it is.
	    View view = agents.getCurrentFocus();
	    if (view != null) {
		InputMethodManager imm = (InputMethodManager) agents
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }
	}
    }

}
