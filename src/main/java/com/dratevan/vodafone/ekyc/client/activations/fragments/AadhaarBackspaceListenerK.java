/*
 * Listens for the delete key on aadhaarThirdPart. Any delete stops a running capture. A delete on
 * an empty field also moves focus back to aadhaarSecondPart, greys the third field and highlights
 * the second.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/** Key listener for the third Aadhaar part. */
class AadhaarBackspaceListenerK implements View.OnKeyListener {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarBackspaceListenerK(
			SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Stopping first means a capture started by IrisScanTriggerWatcher, once this field
			// had four characters, does not keep running after the number is edited.
			if (host.captureInProgress) {
				host.stopScanner();
			}

			int lengthFieldThree = host.aadhaarThirdPart.getText().length();
			if (lengthFieldThree == 0) {
				host.aadhaarSecondPart.requestFocus();
				host.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				host.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				host.aadhaarSecondPart.setBackgroundDrawable(highlightDrawable);
			}
		}
		return false;
	}
}
