/*
 * Reacts to edits in the last VID box of RetailerConsentFragment by writing straight into the
 * fragment's fields, in the same way that AadhaarInputWatcher handles the Aadhaar boxes. Each
 * afterTextChanged call builds a fresh green drawable and gives it to submit once vidFourthPart
 * holds exactly 4 characters. It then runs the licensing check whatever the length. An unlicensed
 * device gets a new FingerprintDeviceDialog, while a licensed one has its vendor initialised and
 * the iris icon turned green.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * Watches vidFourthPart: completing it marks submit as ready, and every edit checks device
 * licensing.
 */
class SixthDigitsWatcher implements TextWatcher {

	final RetailerConsentFragment form;
	
	SixthDigitsWatcher(RetailerConsentFragment targetForm) {
		this.form = targetForm;
	}

	@Override
	public void afterTextChanged(Editable arg0) {

		GradientDrawable greenDrawable = new GradientDrawable();
		greenDrawable.setColor(form.getResources().getColor(R.color.submit_btn_color));
		greenDrawable.setStroke(2, form.getResources().getColor(R.color.button_stroke));

		if (form.vidFourthPart.getText().length() == 4) {
			form.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
			form.submitButton.setBackgroundDrawable(greenDrawable);
		}

		// This runs on every keystroke, so each edit on an unlicensed device builds and shows
		// another dialog and overwrites form.fingerprintDeviceDialog.
		if(!LicenseUtil.isLicensedDevice(form.getActivity())){
			
			form.fingerprintDeviceDialog = new FingerprintDeviceDialog(form.getActivity());
			form.fingerprintDeviceDialog.show();
			
		}else{
			
			FingerPrintController controller = new FingerPrintController(form.getActivity());
			// The vendor is initialised with false on every edit of a licensed device, where
			// UsbDeviceChecker passes form.paused.
			controller.initVendor(false);
			form.scanIrisIcon.setBackgroundResource(R.drawable.iris_green);
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
