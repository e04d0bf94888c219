package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * Once the fourth VID segment is filled, surfaces the correct scanner panel
 * for licensed or unlicensed devices, highlights the continue button and
 * starts the fingerprint scan if one is not already running.
 */
class IrisScanFlowWatcher implements TextWatcher {
	final SubscriberDetailsFragment owner;

	IrisScanFlowWatcher(SubscriberDetailsFragment owner) {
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
		owner.toggleInputFields();
		// Built on every edit but applied only once the fourth segment holds four characters.
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setColor(owner.getResources().getColor(R.color.submit_btn_color));
		gradientDrawable.setStroke(2, owner.getResources().getColor(R.color.button_stroke));

		// the fourth VID segment is complete
		if (owner.vidPart4.getText().length() == 4) {

			owner.vidPart4.setBackgroundResource(R.color.aadhar_grey);

			// Licensed devices get the iris panel and prompt; others see only the finger panel.
			if (LicenseUtil.isLicensedDevice(owner.getActivity())) {

				owner.irisImageView.setVisibility(View.VISIBLE);
				owner.irisImageView.setBackgroundResource(R.drawable.iris_green);
				owner.fingerImageView.setVisibility(View.GONE);
				owner.deviceStatusText.setText(owner.getResources().getString(R.string.scan_your_iris));
			} else {
				owner.irisImageView.setVisibility(View.GONE);

				owner.fingerImageView.setVisibility(View.VISIBLE);
			}

			owner.vidPart4.setBackgroundResource(R.color.aadhar_grey);
			owner.nextButton.setBackgroundDrawable(gradientDrawable);

			// Keyboard is hidden before the scan check, and only when some view holds focus.
			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) owner.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Unlike the Aadhaar path, the scan start below ignores the license, so
				// startFingerScan also runs on licensed devices when no scan is running.
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// check if the scan is already in progress
			if (!(owner.scanInProgress)) {
				// start finger scan
				owner.startFingerScan();
			}

		}

	}

}
