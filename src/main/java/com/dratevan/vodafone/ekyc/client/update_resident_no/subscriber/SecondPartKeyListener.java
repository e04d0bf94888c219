/*
 * Steps back from the second Aadhaar box. A delete key press while that box is empty moves focus
 * to the first box, greys the second and third boxes and gives the first the shared highlight.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

	class SecondPartKeyListener implements View.OnKeyListener {

		final SubscriberAuthenticationFragment fragment;
		final GradientDrawable shape;

		SecondPartKeyListener(SubscriberAuthenticationFragment fragment, GradientDrawable shape) {
			this.fragment = fragment;
			this.shape = shape;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_DEL) {
				if(fragment.aadhaarSecondPart.getText().length()==0) {
					fragment.aadhaarFirstPart.requestFocus();
					fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.aadhaarFirstPart.setBackgroundDrawable(shape);
				}
			}
			// Returning false lets the EditText still receive the key event and delete as usual.
			return false;
		}

	}
