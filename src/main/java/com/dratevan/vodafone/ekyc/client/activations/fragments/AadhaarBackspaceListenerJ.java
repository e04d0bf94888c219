/*
 * Listens for the delete key on aadhaarSecondPart. When that field is already empty, it moves
 * focus back to aadhaarFirstPart, greys the second and third Aadhaar fields and gives the first
 * the shared highlight drawable, reversing the forward step the text watchers make.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/** Key listener for the second Aadhaar part. */
class AadhaarBackspaceListenerJ implements View.OnKeyListener {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	AadhaarBackspaceListenerJ(
			SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
		  if (keyCode == KeyEvent.KEYCODE_DEL)
	        {
	            int lengthFieldTwo = host.aadhaarSecondPart.getText().length();
	            if (lengthFieldTwo == 0)
	            {
	            	host.aadhaarFirstPart.requestFocus();
	                host.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
	                host.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
	                host.aadhaarFirstPart.setBackgroundDrawable(highlightDrawable);
	            }
	        }
		// Returning false lets the field process the delete as usual.
		return false;
	}
}
