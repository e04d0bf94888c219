/*
 * Listens for the delete key on vidFourthPart. Any delete stops a running capture. A delete on an
 * already empty field also moves focus back to vidThirdPart, greys the fourth field and highlights
 * the third.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/** Key listener for the last VID part. */
class AadhaarBackspaceListenerAh implements View.OnKeyListener {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarBackspaceListenerAh(
			SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}
	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
		  if (keyCode == KeyEvent.KEYCODE_DEL)
	        {
			  // The stop runs whether or not the field is empty, so any delete in a complete
			  // fourth group cancels a capture that AadhaarLastGroupWatcher started for it.
			  if (host.captureInProgress) {
	                host.stopScanner();
	            }
	            int lengthFieldFour = host.vidFourthPart.getText().length();
	            if (lengthFieldFour == 0)
	            {
	            	host.vidThirdPart.requestFocus();
	            	host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
	            	host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
	            	host.vidThirdPart.setBackgroundDrawable(highlightDrawable);
	            }
	        }
		return false;
	}
}
