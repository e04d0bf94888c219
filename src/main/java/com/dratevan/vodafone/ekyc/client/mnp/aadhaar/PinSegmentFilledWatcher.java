/*
 * Text watcher that acts once aadhaarPart3 of the registration form holds four characters. On a
 * licensed device it shows the iris button and a scan-your-iris prompt; otherwise it shows the
 * fingerprint button. In both cases it greys the field and gives the submit button a filled,
 * outlined background.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * This Callback class updates the buttons and asks the user to scan when all aadhaar segments are filled.
 * 
 *
 */

/* package */class PinSegmentFilledWatcher implements TextWatcher {
	final RegistrationFragment fragment;
	/* package */ PinSegmentFilledWatcher(RegistrationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		// A new drawable is built on every edit, even while the field is not yet full. It is
		// applied only in the four-character case.
		GradientDrawable drawable = new GradientDrawable();

		drawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
		// Outline is 2 pixels wide, in the button_stroke colour.
		drawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
		
		
		if(fragment.aadhaarPart3.getText().length() == 4) {
			// The license check chooses the capture method. Exactly one of the iris and
			// fingerprint buttons is left visible.
			if(LicenseUtil.isLicensedDevice(fragment.getActivity())) {
				fragment.irisButton.setVisibility(View.VISIBLE);
				fragment.irisButton.setBackgroundResource(R.drawable.iris_green);
				fragment.fingerPrintButton.setVisibility(View.GONE);
				fragment.deviceStateText.setText(fragment.getResources().getString( R.string.scan_your_iris));
			} else {
				fragment.irisButton.setVisibility(View.GONE);
				fragment.fingerPrintButton.setVisibility(View.VISIBLE);
			}
			fragment.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
			
			fragment.submitButton.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
