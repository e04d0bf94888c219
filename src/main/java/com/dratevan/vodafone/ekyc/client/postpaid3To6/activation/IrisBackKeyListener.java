/*
 * On a delete key in the empty third box, stops any running scan and steps focus back to the
 * second box, restyling both.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class IrisBackKeyListener implements View.OnKeyListener {
	final PostpaidRetailerVerificationFragment fragment;
	final GradientDrawable shape;

	IrisBackKeyListener(final PostpaidRetailerVerificationFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL){

			// Any delete key event stops a scan in progress, even when the third box still has
			// text.
			if (fragment.scanning) 
				fragment.stopScan();
			
			if (fragment.aadhaarThirdPart.getText().length() == 0){
				fragment.aadhaarSecondPart.requestFocus();
				fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarSecondPart.setBackgroundDrawable(shape);
			}
		}
		// Returning false leaves the key unconsumed, so the field still handles the deletion
		// normally.
		return false;
	}
}
