package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * On backspace, stops a running fingerprint scan on unlicensed devices and
 * returns the focus to the second Aadhaar segment when the third one is
 * empty.
 */
class BackspaceToPreviousFieldListener implements View.OnKeyListener {
	final SubscriberDetailsFragment owner;
	final GradientDrawable focusBackground;

	BackspaceToPreviousFieldListener(SubscriberDetailsFragment owner, GradientDrawable focusBackground) {
		this.owner = owner;
		this.focusBackground = focusBackground;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The event action is not checked, so this runs for both key down and key up.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (owner.scanInProgress && !(LicenseUtil.isLicensedDevice(owner.getActivity()))) {
				owner.stopFingerScan();
			}
			// Focus goes back only when the third segment is empty; a running scan is stopped
			// first either way.
			if (owner.aadhaarPart3.getText().length() == 0) {
				owner.aadhaarPart2.requestFocus();
				owner.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarPart2.setBackgroundDrawable(focusBackground);
			}
		}
		// False lets the field still handle the backspace itself.
		return false;
	}
}
