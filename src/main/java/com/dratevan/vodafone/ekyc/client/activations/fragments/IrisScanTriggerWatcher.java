/*
 * When aadhaarThirdPart reaches four characters, greys it and restyles nextButton with the submit
 * fill and two-pixel stroke. It then hides the soft keyboard and starts the host's scanner if none
 * is running. On a licensed device it also switches the status text and iris image to the iris
 * prompt. Unlike AadhaarLastGroupWatcher, it does not change image visibility or call
 * updateFieldEnabledStates.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * TextWatcher that starts the scanner once the last Aadhaar part is complete.
 */
class IrisScanTriggerWatcher implements TextWatcher {
    final SubscriberDetailsFragment host;

    IrisScanTriggerWatcher(SubscriberDetailsFragment host) {
        this.host = host;
    }

    

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		View nextButton = host. nextButton;
		Resources resources = host.getResources();
		int fillColor = resources.getColor(R.color.submit_btn_color);
		int strokeColor = resources.getColor(R.color.button_stroke);
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		drawable.setStroke(2, strokeColor);
		// The check reads aadhaarThirdPart directly rather than the edited text, so it fires on
		// any change while that field is full.
		if (host.aadhaarThirdPart.getText().length() == 4) {
			host.aadhaarThirdPart
					.setBackgroundResource(R.color.aadhar_grey);
			View fieldThree = host.aadhaarThirdPart;
			fieldThree.setBackgroundResource(R.color.aadhar_grey);
			nextButton.setBackgroundDrawable(drawable);

			View view = host.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) host.getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			if(LicenseUtil.isLicensedDevice(host.getActivity())){
				host.fingerPrintStatusText.setText(host.getResources().getString(R.string.scan_your_iris));
				host.irisImage.setBackgroundResource(R.drawable.iris_green);
			}
			
			// Skipping when captureInProgress is set keeps repeated changes to a full field from
			// restarting capture.
			if (!host.captureInProgress) {
				host.startScanner();
			}

		}
	}
}
