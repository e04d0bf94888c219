/*
 * Watches the third Aadhaar box. When it reaches 4 characters, it shows the iris or the
 * fingerprint image depending on LicenseUtil.isLicensedDevice, turns the box grey and gives the
 * submit button its default background.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class IrisDeviceCheckWatcher implements TextWatcher {
	final AadhaarRegistrationFragment owner;

    IrisDeviceCheckWatcher(AadhaarRegistrationFragment owner) {
        this.owner = owner;
    }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		// A new drawable is built on every edit, even when the length check below fails; the
		// stroke width of 2 is in pixels.
		GradientDrawable submitDefaultbg = new GradientDrawable();
		submitDefaultbg.setColor(owner.getResources().getColor(R.color.submit_btn_color));
		submitDefaultbg.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

		if (owner.aadhaarThirdPart.getText().length() == 4) {
			// Licensed devices get the green iris image and the scan-iris text, with the
			// fingerprint image hidden. Other devices show the fingerprint image and leave
			// deviceStateText unchanged.
			if(LicenseUtil.isLicensedDevice(owner.getActivity())) {
				owner.irisImage.setVisibility(View.VISIBLE);
				owner.irisImage.setBackgroundResource(R.drawable.iris_green);
				owner.fingerPrintImage.setVisibility(View.GONE);
				owner.deviceStateText.setText(owner.getResources().getString(R.string.scan_your_iris));
			}else {
				owner.irisImage.setVisibility(View.GONE);
				owner.fingerPrintImage.setVisibility(View.VISIBLE);
			}
			// The grey background marks the last box as complete, matching the first two watchers.
			owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.submitButton.setBackgroundDrawable(submitDefaultbg);
		}
	}
}
