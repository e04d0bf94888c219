/*
 * Key listener for delete presses. It first stops any scan the fragment is running. Then, if
 * aadhaarThirdPart is empty, it returns focus to aadhaarSecondPart, gives that field the focus
 * outline and greys the third field.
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
 /* package */ class BackspaceToSecondSegmentListener implements View.OnKeyListener {
	final GradientDrawable focusDrawable;
	final SubscriberDetailsFragment fragment;

	/* package */ BackspaceToSecondSegmentListener(SubscriberDetailsFragment fragment, GradientDrawable focusDrawable) {
		this.fragment = fragment;
		this.focusDrawable = focusDrawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// Any delete press stops a running scan, even when the third field still holds text.
			if(fragment.scanning) {
				fragment.stopScan();
			}
			
			if (fragment.aadhaarThirdPart.getText().length() == 0) {
				fragment.aadhaarSecondPart.requestFocus();
				fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
			}
			
		}

		// False keeps the event unconsumed, so the field's normal deletion still happens.
		return false;
	}

}
