/*
 * On the delete key, when the second agent Aadhaar box is empty, focus moves back to the first
 * agent box, the second and third are greyed and the first is highlighted.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstBlockKeyListener implements View.OnKeyListener {
	final AddressDetailsFragment form;
	final GradientDrawable highlightDrawable;

	AadhaarFirstBlockKeyListener(final AddressDetailsFragment form, final GradientDrawable highlightDrawable) {
		super();
		this.form = form;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// The check reads the second agent box, not the view v the key came from, so the
			// outcome depends only on that box's content.
			if (form.agentAadhaarSecond.getText().length() == 0) {
				form.agentAadhaarFirst.requestFocus();
				form.agentAadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
				form.agentAadhaarThird.setBackgroundResource(R.color.aadhar_grey);
				form.agentAadhaarFirst.setBackgroundDrawable(highlightDrawable);
			}
		}
		// Returning false lets the delete reach the view as usual.
		return false;
	}
};
