package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * Once the third Aadhaar segment is complete, highlights the next button,
 * hides the keyboard and starts the finger scan, or prepares the iris
 * scanner on licensed devices.
 */
class FingerprintFlowWatcher implements TextWatcher {
	final SubscriberDetailsFragment owner;

	FingerprintFlowWatcher(SubscriberDetailsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Nothing to do
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enabled states are refreshed on every edit, even while the third segment is incomplete.
		owner.toggleInputFields();
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(owner.getResources().getColor(R.color.submit_btn_color));
		gradientDrawable.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

		if (owner.aadhaarPart3.getText().length() == 4) {
			owner.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
			owner.nextButton.setBackgroundDrawable(gradientDrawable);
			// Keyboard is hidden before any scan starts, and only when a view in the activity
			// holds focus, since that view supplies the window token.
			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) owner.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// check if the scan is already in progress
			if (!(owner.scanInProgress) && !(LicenseUtil.isLicensedDevice(owner.getActivity()))) {
				// start finger scan
				owner.startFingerScan();
			} else {
				// Reached either when a scan is already running or on a licensed device. Only the
				// licensed case prepares the iris vendor, so a running scan on an unlicensed
				// device is left as it is.
				if (LicenseUtil.isLicensedDevice(owner.getActivity())) {
					FingerPrintController fp = new FingerPrintController(owner.getActivity());
					fp.initVendor(false);
					owner.irisImageView.setBackgroundResource(R.drawable.iris_green);
				}
			}

		}

	}

}
