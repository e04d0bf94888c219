/*
 * Advances from the second Aadhaar box to the third. When the second box reaches four characters,
 * focus moves to the third box, the second turns plain grey and the third takes the shared
 * outlined highlight.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

	class AadhaarSecondPartWatcher implements TextWatcher {

		final SubscriberAuthenticationFragment fragment;
		final GradientDrawable shape;

		AadhaarSecondPartWatcher(SubscriberAuthenticationFragment fragment, GradientDrawable shape) {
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
			if(fragment.aadhaarSecondPart.getText().length() == 4) {
				fragment.aadhaarThirdPart.requestFocus();
				fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarThirdPart.setBackgroundDrawable(shape);
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			GradientDrawable thirdField = new GradientDrawable();
			thirdField.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
			thirdField.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

			// The third box is tested here, not the second. Example: completing the second box
			// while the third is already full first gives the third the highlight at 72, and this
			// step then turns it plain grey.
			if(fragment.aadhaarThirdPart.getText().length() == 4){
				fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			}
		}

	}
