/*
 * On each edit, refreshes the owner fragment's field state. Once aadhaarThirdPart holds exactly
 * four characters, it greys that field, restyles the submit button, hides the soft keyboard and
 * starts the biometric step. An unlicensed device gets a FingerprintDeviceDialog kept in
 * owner.captureView. A licensed one gets a new FingerPrintController and a green iris image.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadharBlock1CompleteWatcher implements TextWatcher {
	final SimexRegistrationFragment owner;
	
	AadharBlock1CompleteWatcher(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.updateFieldsEnabled();
		// The button background is built on every edit, before the length check, and is applied
		// only when that check passes.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(owner.getResources().getColor(
				R.color.submit_btn_color));
		drawable.setStroke(2, owner.getResources().getColor(
				R.color.button_stroke));
		// Exactly four: a length of 3 or 5 leaves the screen as updateFieldsEnabled set it.
		if (owner.aadhaarThirdPart.getText().length() == 4) {
			owner.aadhaarThirdPart
					.setBackgroundResource(R.color.aadhar_grey);
			owner.submitButton.setBackgroundDrawable(drawable);
			
				View view = owner.getActivity().getCurrentFocus();
				// When nothing has focus there is no window token, so hiding the keyboard is
				// skipped.
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) owner
							.getActivity().getSystemService(
									owner.getActivity().INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				}
				FingerPrintController deviceController;
				if (!LicenseUtil.isLicensedDevice(owner.getActivity())) {
					owner.captureView = new FingerprintDeviceDialog(
							owner.getActivity());
					owner.captureView.show();
				} else {
					deviceController = new FingerPrintController(
							owner.getActivity());
					deviceController.initVendor(false);
					owner.irisImage
							.setBackgroundResource(R.drawable.iris_green);
				}
			}
		
	}

}
