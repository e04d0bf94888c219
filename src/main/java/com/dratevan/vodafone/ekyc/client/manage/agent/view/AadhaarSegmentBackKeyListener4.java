/*
 * Handles the delete key at the end of the confirmation row. Once reEditAadhaarThirdPart is empty,
 * focus moves back to reEditAadhaarSecondPart, which gets the highlight drawable, and the third
 * re-entry box turns grey.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegmentBackKeyListener4 implements View.OnKeyListener {
    final NewActivityManageAgents agents;

    final GradientDrawable        drawable;

    AadhaarSegmentBackKeyListener4(NewActivityManageAgents agents, GradientDrawable drawable) {
	this.agents = agents;
	this.drawable = drawable;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {

	if ((keyCode == KeyEvent.KEYCODE_DEL)) {
	    if (agents.reEditAadhaarThirdPart.getText().length() == 0) {
		agents.reEditAadhaarSecondPart.requestFocus();

		agents.reEditAadhaarThirdPart
			.setBackgroundResource(R.color.aadhar_grey);
		agents.reEditAadhaarThirdPart
			.setBackgroundResource(R.color.aadhar_grey);

		agents.reEditAadhaarSecondPart.setBackgroundDrawable(drawable);
	    }
	}
	// Returning false lets the delete reach the view as well.
	return false;
    }
}
