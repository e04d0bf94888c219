/*
 * Listens for the delete key on vidThirdPart. When that field is already empty, it moves focus
 * back to vidSecondPart, greys the third and fourth VID fields and puts the shared highlight
 * drawable on the second.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/** Key listener for the third VID part. */
class AadhaarBackspaceListenerAg implements View.OnKeyListener {
    final SubscriberDetailsFragment host;
    final GradientDrawable highlightDrawable;

	  AadhaarBackspaceListenerAg(SubscriberDetailsFragment host,
			GradientDrawable highlightDrawable) {
		this.host = host;
		this.highlightDrawable = highlightDrawable;
	}

	@Override
	public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
		 if (keyCode == KeyEvent.KEYCODE_DEL)
	     {
	         int lengthFieldThree = host.vidThirdPart.getText().length();
	         // Only a delete pressed on an already empty field steps back. The listener runs
	         // before the field removes a character, so deleting the last digit leaves focus in
	         // place.
	         if (lengthFieldThree == 0)
	         {
	        	 host.vidSecondPart.requestFocus();
	        	 host.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
	        	 host.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
	        	 host.vidSecondPart.setBackgroundDrawable(highlightDrawable);
	         }
	     }
		return false;
	}
}
