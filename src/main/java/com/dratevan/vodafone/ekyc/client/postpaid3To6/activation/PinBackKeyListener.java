/*
 * On a delete key in the empty second box, moves focus back to the first box, greys the second and
 * third boxes, and highlights the first with the supplied drawable.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class PinBackKeyListener implements View.OnKeyListener {
	final PostpaidRetailerVerificationFragment fragment;
	final GradientDrawable shape;

	PinBackKeyListener(final PostpaidRetailerVerificationFragment parent, GradientDrawable shape) {
		this.fragment = parent;
		this.shape = shape;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_DEL){
			if (fragment.aadhaarSecondPart.getText().length() == 0){
				fragment.aadhaarFirstPart.requestFocus();
				fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarFirstPart.setBackgroundDrawable(shape);
			}
		}
		// False lets the delete key pass on to the field's default handling after the focus
		// change.
		return false;
	}
	
}
