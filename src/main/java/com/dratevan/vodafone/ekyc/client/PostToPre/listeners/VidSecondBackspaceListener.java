/*
 * On a delete key while the second VID part is empty, moves focus back to the first part, greys
 * the second and third parts and gives the first part the focus drawable. Unlike the fourth-part
 * listener, it does not stop an active scan. It returns false, so the field still processes the
 * key.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class VidSecondBackspaceListener implements View.OnKeyListener {

	VidSecondBackspaceListener(AadhaarCaptureFragment aadharFragment, GradientDrawable focusDrawable) {
		this.fragment = aadharFragment;
		this.focusDrawable = focusDrawable;
	}

	final GradientDrawable focusDrawable;
	final AadhaarCaptureFragment fragment;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DEL)) {
			if (fragment.vidSecondPart.getText().length() == 0) {
				fragment.vidFirstPart.requestFocus();
				fragment.vidSecondPart.setBackgroundResource((R.color.aadhar_grey));
				fragment.vidThirdPart.setBackgroundResource((R.color.aadhar_grey));
				fragment.vidFirstPart.setBackgroundDrawable(focusDrawable);
			}
		}
		return false;
	}
}
