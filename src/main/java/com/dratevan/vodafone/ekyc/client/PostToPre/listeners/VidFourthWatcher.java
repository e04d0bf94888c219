/*
 * After every edit of the fourth VID part, builds a submit-button drawable from the colour
 * resources. Once that part holds exactly four characters, it shows the iris or fingerprint image
 * depending on the device licence, greys the field and applies the drawable to the submit button.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class VidFourthWatcher implements TextWatcher {

	VidFourthWatcher(AadhaarCaptureFragment aadhaarCaptureFrag) {
		this.fragment = aadhaarCaptureFrag;
	}

	final AadhaarCaptureFragment fragment;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Built on every edit, even when the length check below fails and the drawable goes
		// unused.
		GradientDrawable submitDrawable = new GradientDrawable();
		submitDrawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
		submitDrawable.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
		if (fragment.vidFourthPart.getText().length() == 4) {
			// A licensed device shows the green iris image and the scan-your-iris prompt and hides
			// the fingerprint image. Otherwise only the images are swapped and the prompt text is
			// left unchanged.
			if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
				fragment.irisImage.setVisibility(View.VISIBLE);
				fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
				fragment.fingerPrintImage.setVisibility(View.GONE);
				fragment.deviceStateText.setText(fragment.getResources().getString(R.string.scan_your_iris));
			}
			else {
				fragment.irisImage.setVisibility(View.GONE);
				fragment.fingerPrintImage.setVisibility(View.VISIBLE);
			}
			fragment.vidFourthPart.setBackgroundResource((R.color.aadhar_grey));
			fragment.submitButton.setBackgroundDrawable(submitDrawable);
		}
	}
}
