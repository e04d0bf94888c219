/*
 * Steps back from the third Aadhaar box. Any delete key press stops a running scan. When the box
 * is already empty, focus returns to the second box, which takes the shared highlight while the
 * third turns grey.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

	class ThirdPartKeyListener implements View.OnKeyListener {

		final SubscriberAuthenticationFragment fragment;
		final GradientDrawable shape;

		ThirdPartKeyListener(SubscriberAuthenticationFragment fragment, GradientDrawable shape) {
			this.fragment = fragment;
			this.shape = shape;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_DEL) {
				if (fragment.scanning)
					fragment.stopScan();
				if(fragment.aadhaarThirdPart.getText().length()==0) {
					fragment.aadhaarSecondPart.requestFocus();
					fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
					fragment.aadhaarSecondPart.setBackgroundDrawable(shape);
				}
			}
			// Returning false lets the EditText still handle the delete itself.
			return false;
		}

	}
