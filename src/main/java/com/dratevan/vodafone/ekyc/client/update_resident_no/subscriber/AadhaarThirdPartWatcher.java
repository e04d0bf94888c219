/*
 * Finishes Aadhaar entry. Once the third box holds four characters, the box turns grey and the
 * soft keyboard is hidden. If the fragment holds no fingerprint and no scan is running, the
 * fragment's device scan is started. The fragment's scanning flag and fingerPrintData are the only
 * state it consults.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

	class AadhaarThirdPartWatcher implements TextWatcher {

		final SubscriberAuthenticationFragment fragment;

		AadhaarThirdPartWatcher(SubscriberAuthenticationFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
								  int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {
			GradientDrawable fourthField = new GradientDrawable();
			fourthField.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
			fourthField.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

			if(fragment.aadhaarThirdPart.getText().length() == 4){
				fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				// getCurrentFocus returns null when no view has focus, so the keyboard is hidden
				// only when there is a window token to hide it from.
				View view = fragment.getActivity().getCurrentFocus();
				if(view != null)
				{
					InputMethodManager keyboard = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// An empty fingerPrintData means nothing was captured. Example: retyping the last
				// digit after a successful capture does not restart scanning.
				if (!fragment.scanning && fragment.fingerPrintData.isEmpty())
					fragment.startScan();
			}
		}
	}
