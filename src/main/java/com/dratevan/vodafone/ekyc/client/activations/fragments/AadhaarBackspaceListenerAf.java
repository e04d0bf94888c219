/*
 * Listens for the delete key on vidSecondPart. When that field is already empty, it moves focus
 * back to vidFirstPart, greys the second and third VID fields and puts the shared highlight
 * drawable on the first, so backspacing walks back through the groups.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/** Key listener for the second VID part. */
class AadhaarBackspaceListenerAf implements View.OnKeyListener {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	  AadhaarBackspaceListenerAf(SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
		 if (keyCode == KeyEvent.KEYCODE_DEL)
	     {
	         int lengthFieldTwo = host.vidSecondPart.getText().length();
	         if (lengthFieldTwo == 0)
	         {
	        	 host.vidFirstPart.requestFocus();
	        	 host.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
	        	 host.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
	        	 host.vidFirstPart.setBackgroundDrawable(highlightDrawable);
	         }
	     }
		// Returning false leaves the event unconsumed, so the field still handles the delete key
		// itself.
		return false;
	}
}
