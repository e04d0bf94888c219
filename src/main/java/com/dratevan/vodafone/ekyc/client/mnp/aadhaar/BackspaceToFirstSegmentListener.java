/*
 * Lets the delete key step back from the second ID segment to the first. When delete is pressed
 * while aadhaarSecondPart is empty, focus moves to aadhaarFirstPart, which gets the focus outline,
 * and the second and third fields are set to grey.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * This class enables back tracking on delete key press.
 * 
 */
 /* package */ class BackspaceToFirstSegmentListener implements View.OnKeyListener {
	   /**
	    * Drawable placed on the first field to show it as focused.
	    */
	   final GradientDrawable focusDrawable;
	   final SubscriberDetailsFragment fragment;

	   /* package */ BackspaceToFirstSegmentListener(SubscriberDetailsFragment fragment, GradientDrawable focusDrawable) {
			this.fragment = fragment;
		    this.focusDrawable = focusDrawable;
		}

		  @Override
		  public boolean onKey(View v, int keyCode, KeyEvent event) {

		      if (keyCode == KeyEvent.KEYCODE_DEL) {

		          // Focus moves back only when the second field is empty. A delete inside a
		          // non-empty field just erases a character as usual.
		          if (fragment.aadhaarSecondPart.getText().length() == 0) {
		              fragment.aadhaarFirstPart.requestFocus();
		              fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		              fragment.aadhaarThirdPart
		                      .setBackgroundResource(R.color.aadhar_grey);
		              fragment.aadhaarFirstPart.setBackgroundDrawable(focusDrawable);
		          }
		      }

		      // Returning false leaves the key event unconsumed, so the field still carries out
		      // its own deletion.
		      return false;
		  }

}
