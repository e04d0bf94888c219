/*
 * On delete in an empty aadhaarTwoThirdPart, focus moves back to aadhaarTwoSecondPart, which takes
 * the focus drawable supplied at construction, and aadhaarTwoThirdPart drops to plain grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceFocusKeyListener implements View.OnKeyListener {

	final AgentVerificationFragment activity;
	/**
	 * Built by the caller and reused on every step back instead of being created for each key
	 * event.
	 */
	final GradientDrawable         focusDrawable;

	BackspaceFocusKeyListener(final AgentVerificationFragment activity, final GradientDrawable focusDrawable) {

		this.activity = activity;
		this.focusDrawable = focusDrawable;

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {

			if (activity.aadhaarTwoThirdPart.getText().length() == 0) {

				activity.aadhaarTwoSecondPart.requestFocus();

				activity.aadhaarTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
				activity.aadhaarTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);

				activity.aadhaarTwoSecondPart.setBackgroundDrawable(focusDrawable);
			}
		}

		// Unconsumed, so the default key handling goes ahead.
		return false;

	}
}
