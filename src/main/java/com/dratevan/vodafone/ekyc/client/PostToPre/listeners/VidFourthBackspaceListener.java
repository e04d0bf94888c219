/*
 * Handles the delete key on the fourth VID part. Any delete first stops an active scan. If the
 * part is already empty, focus moves back to the third part, the fourth turns grey and the third
 * gets the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class VidFourthBackspaceListener implements View.OnKeyListener {

	VidFourthBackspaceListener(AadhaarCaptureFragment aadhaarCaptureFrag, GradientDrawable focusDrawable) {
		this.fragment = aadhaarCaptureFrag;
		this.focusDrawable = focusDrawable;
	}

	final GradientDrawable focusDrawable;
	final AadhaarCaptureFragment fragment;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// The key action is not checked, so this runs on both the key-down and the key-up of a
		// single press.
		if ((keyCode == KeyEvent.KEYCODE_DEL)) {
			if (fragment.isScanning) {
				fragment.stopScan();
			}
			if (fragment.vidFourthPart.getText().length() == 0) {
				fragment.vidThirdPart.requestFocus();
				fragment.vidFourthPart.setBackgroundResource((R.color.aadhar_grey));
				fragment.vidFourthPart.setBackgroundResource((R.color.aadhar_grey));
				fragment.vidThirdPart.setBackgroundDrawable(focusDrawable);
			}
		}
		// Returning false lets the field still process the key, for example deleting a character.
		return false;
	}
}
