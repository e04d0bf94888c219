/*
 * Handles the delete key for the third Aadhaar field. It stops the scan timeout while a scan is in
 * progress. When aadhaarThirdField is already empty, it returns focus and the highlight drawable
 * to aadhaarSecondField.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment2BackspaceListener implements View.OnKeyListener {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	AadhaarSegment2BackspaceListener(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable drawable) {
		this.owner = retailerVerificationFragment;
		backGroundDrawable = drawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Every delete made while scanInProgress is set calls stopTimeout, whether or not the
			// field is empty.
			if (owner.scanInProgress) {
				owner.stopTimeout();
			}
			if (owner.aadhaarThirdField.getText().length() == 0) {
				owner.aadhaarSecondField.requestFocus();
				owner.aadhaarThirdField.setBackgroundResource(R.color.aadhar_grey);

				owner.aadhaarThirdField.setBackgroundResource(R.color.aadhar_grey);

				owner.aadhaarSecondField.setBackgroundDrawable(backGroundDrawable);
			}

		}

		// Returning false leaves the key event unconsumed, so the default delete still edits the
		// text.
		return false;
	}
}
