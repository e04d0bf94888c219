/*
 * Moves entry from the first four-digit Aadhaar box to the second. When the first box holds
 * exactly four characters, focus jumps to the second box and the shared highlight drawable moves
 * with it. The fragment's package-private fields are read and changed directly.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

	class AadhaarFirstPartWatcher implements TextWatcher {

		final SubscriberAuthenticationFragment fragment;
		final GradientDrawable shape;

		AadhaarFirstPartWatcher(SubscriberAuthenticationFragment fragment, GradientDrawable shape) {
			this.fragment = fragment;
			this.shape = shape;
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Focus moves here, and restyling waits for afterTextChanged, but both react to the
			// same length test.
			if(fragment.aadhaarFirstPart.getText().length() == 4)
				fragment.aadhaarSecondPart.requestFocus();
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			if(fragment.aadhaarFirstPart.getText().length() == 4) {
				fragment.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarSecondPart.setBackgroundDrawable(shape);
			}
		}
	}
