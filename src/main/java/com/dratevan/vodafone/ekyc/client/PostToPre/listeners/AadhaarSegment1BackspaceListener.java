/*
 * Handles the delete key for the second Aadhaar field. Once aadhaarSecondField is empty, another
 * delete sends focus back to aadhaarFirstField. It also greys the second and third fields and
 * gives the first field the drawable passed in, so the highlight moves back with the focus.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSegment1BackspaceListener implements View.OnKeyListener {
	final RetailerVerificationFragment owner;

	final GradientDrawable backGroundDrawable;

	AadhaarSegment1BackspaceListener(RetailerVerificationFragment retailerVerificationFragment, GradientDrawable drawable) {
		this.owner = retailerVerificationFragment;
		this.backGroundDrawable = drawable;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {

			// Focus moves back only when this field is already empty. While digits remain, the
			// false returned below lets the normal delete remove them.
			if (owner.aadhaarSecondField.getText().length() == 0) {
				owner.aadhaarFirstField.requestFocus();
				owner.aadhaarSecondField.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarThirdField.setBackgroundResource(R.color.aadhar_grey);
				owner.aadhaarFirstField.setBackgroundDrawable(backGroundDrawable);
			}

		}

		// The event is not consumed, and the action is not checked, so this runs on both key-down
		// and key-up of delete.
		return false;

	}
}
