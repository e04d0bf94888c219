/*
 * Finishes VID entry. Each edit refreshes the owner's field state, and when vidFourthPart holds
 * exactly four characters, the field is greyed, the submit button is restyled and the soft
 * keyboard is hidden. Only an unlicensed device then gets a FingerprintDeviceDialog, stored in
 * owner.captureView; a licensed device gets no capture step from this class.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AadharBlock3CompleteWatcher implements TextWatcher {
	final SimexRegistrationFragment owner;
	
	AadharBlock3CompleteWatcher(SimexRegistrationFragment owner) {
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
		// Built on every edit but applied only when the fourth field is full.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(owner.getResources().getColor(
				R.color.submit_btn_color));
		drawable.setStroke(2, owner.getResources().getColor(
				R.color.button_stroke));
		if (owner.vidFourthPart.getText().length() == 4) {
			owner.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
			owner.submitButton.setBackgroundDrawable(drawable);

				View view = owner.getActivity().getCurrentFocus();
				// Skipped when nothing in the activity has focus, since there is then no window
				// token to pass.
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) owner
							.getActivity().getSystemService(
									owner.getActivity().INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

				}
				if (!LicenseUtil.isLicensedDevice(owner.getActivity())) {
					owner.captureView = new FingerprintDeviceDialog(
							owner.getActivity());
					owner.captureView.show();
				}
	}

}
}
