/*
 * Completes the four-part vid entry. When vidFourthPart reaches 4 characters, it greys that field,
 * gives the submit button its filled style and hides the soft keyboard. It then starts biometric
 * capture: a FingerprintDeviceDialog on unlicensed devices, or vendor initialisation with the
 * green iris icon on licensed ones.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class LastFieldFullWatcher implements TextWatcher {
	
	final ForeignCustomerEkycFragment fragment;
	
	LastFieldFullWatcher(ForeignCustomerEkycFragment fragment){
		
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		

		// Submit style: a submit_btn_color fill with a 2-pixel button_stroke border, built on
		// every edit.
		GradientDrawable subMitDrawable = new GradientDrawable();
		subMitDrawable.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
		subMitDrawable.setStroke(2,	fragment.getResources().getColor(R.color.button_stroke));

		// The test is for exactly 4. Any edit that keeps the length at 4 repeats the block,
		// including opening capture again.
		if (fragment.vidFourthPart.getText().length() == 4) {
			fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.submitButton.setBackgroundDrawable(subMitDrawable);
			View focusedView = fragment.getActivity().getCurrentFocus();

			// No focused view means there is no window token to use, so the keyboard is left as it
			// is.
			if (focusedView != null) {

				InputMethodManager imm = (InputMethodManager) fragment.getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}

			// Unlicensed devices get a new dialog stored in scanProgressView, replacing any
			// earlier reference.
			if (!LicenseUtil.isLicensedDevice(fragment.getActivity())) {
				fragment.scanProgressView = new FingerprintDeviceDialog(fragment.getActivity());
				fragment.scanProgressView.show();
			} else {
				// Unlike DeviceCheckRunnable, this path passes false for paused and does not
				// inspect the returned string.
				new FingerPrintController(fragment.getActivity()).initVendor(false);
				fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);
			}

		}
		
	}

}
