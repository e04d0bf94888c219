/*
 * Reacts to aadhaarThirdField reaching four characters. It greys that field, restyles the submit
 * button and hides the soft keyboard. Unless a scan is already running, it then sets the biometric
 * prompt inside aadhaarView. On a licensed device it shows the iris prompt with the green iris
 * image. Otherwise it shows the plug-in prompt and hands the icon and text views to
 * owner.startFingerPrintScan.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadhaarSegment2DeviceWatcher implements TextWatcher {
	final RetailerVerificationFragment owner;

	AadhaarSegment2DeviceWatcher(RetailerVerificationFragment retailerVerificationFragment) {
		this.owner = retailerVerificationFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A new drawable is built on every text change, filled with submit_btn_color and given a
		// 2-pixel stroke in button_stroke. It is applied only when the length check below passes.
		GradientDrawable defaultButton = new GradientDrawable();
		defaultButton.setColor(ContextCompat.getColor(owner.getActivity(), R.color.submit_btn_color));
		defaultButton.setStroke(2, ContextCompat.getColor(owner.getActivity(), R.color.button_stroke));

		if (owner.aadhaarThirdField.getText().length() == 4) {
			owner.aadhaarThirdField.setBackgroundResource(R.color.aadhar_grey);

			owner.submitButton.setBackgroundDrawable(defaultButton);
			// The keyboard is hidden through the window token of whichever view has focus. When no
			// view is focused there is no token, so this step is skipped.
			View view = owner.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// The scanInProgress check stops a later edit that brings the length back to 4 from
			// changing the prompt or starting a second scan.
			if (!owner.scanInProgress) {
				if ((owner.aadhaarView.getVisibility() == View.VISIBLE) && LicenseUtil.isLicensedDevice(owner.getActivity())) {
					TextView deviceText = (TextView) owner.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
					ImageView fingerPrintIcon = (ImageView) owner.aadhaarView.findViewById(R.id.iv_scan_iris);
					deviceText.setText(owner.getResources().getString(R.string.scan_your_iris));
					fingerPrintIcon.setBackgroundResource(R.drawable.iris_green);
				} else if (owner.aadhaarView.getVisibility() == View.VISIBLE) {
					TextView deviceText = (TextView) owner.aadhaarView.findViewById(R.id.tv_finger_print_device_state);
					ImageView fingerPrintIcon = (ImageView) owner.aadhaarView.findViewById(R.id.iv_scan_finger_print);
					deviceText.setText(owner.getResources().getString(R.string.plug_in_the_device));

					fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
					owner.startFingerPrintScan(fingerPrintIcon, deviceText);
				}
			}
		}
	}
}
