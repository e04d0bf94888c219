/*
 * On a delete key while the third VID part is empty, moves focus back to the second part, greys
 * the third and fourth parts and gives the second part the focus drawable. It returns false, so
 * the key still reaches the field. Each part's listener steps back exactly one part.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class VidThirdBackspaceListener implements View.OnKeyListener {

	VidThirdBackspaceListener(AadhaarCaptureFragment aadharFragment, GradientDrawable focusDrawable) {
		this.fragment = aadharFragment;
		this.focusDrawable = focusDrawable;
	}

	final GradientDrawable focusDrawable;
	final AadhaarCaptureFragment fragment;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_DEL)) {
			if (fragment.vidThirdPart.getText().length() == 0) {
				fragment.vidSecondPart.requestFocus();
				fragment.vidThirdPart.setBackgroundResource((R.color.aadhar_grey));
				fragment.vidFourthPart.setBackgroundResource((R.color.aadhar_grey));
				fragment.vidSecondPart.setBackgroundDrawable(focusDrawable);
			}
		}
		return false;
	}
}
