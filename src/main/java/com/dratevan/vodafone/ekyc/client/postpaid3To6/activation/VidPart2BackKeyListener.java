/*
 * Handles delete in an empty second VID box: focus goes back to vidPart1, the second and third
 * boxes are greyed and vidPart1 gets the highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class VidPart2BackKeyListener implements View.OnKeyListener {
	final RetailerConsentFragment fragment;
	final GradientDrawable shape;

	VidPart2BackKeyListener(final RetailerConsentFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL){
			if (fragment.vidPart2.getText().length() == 0){
				fragment.vidPart1.requestFocus();
				fragment.vidPart3.setBackgroundResource(R.color.aadhar_grey);
				fragment.vidPart2.setBackgroundResource(R.color.aadhar_grey);
				fragment.vidPart1.setBackgroundDrawable(shape);
			}
		}
		// The event is never consumed, so the field still processes the delete key as usual.
		return false;

	}
}
