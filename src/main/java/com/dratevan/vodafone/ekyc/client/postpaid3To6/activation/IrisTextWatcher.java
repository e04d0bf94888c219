/*
 * Reacts when the third box on the retailer verification screen reaches four characters: it greys
 * that box, highlights the next button, hides the soft keyboard, and starts a scan if none is
 * running. On licensed devices it also switches the status text and image to the iris prompt.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class IrisTextWatcher implements TextWatcher {
	final PostpaidRetailerVerificationFragment fragment;

	IrisTextWatcher(final PostpaidRetailerVerificationFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
		shape.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));

		if (fragment.aadhaarThirdPart.getText().length() == 4) {
			fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			fragment.nextButton.setBackgroundDrawable(shape);
			// The keyboard is hidden only when some view in the activity has focus, since its
			// window token is needed.
			final View currentFocus = fragment.getActivity().getCurrentFocus();
			if (currentFocus != null) {
				final InputMethodManager imm = (InputMethodManager) fragment.getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
			// Unlicensed devices keep their current status text and image.
			if (LicenseUtil
					.isLicensedDevice(fragment.getActivity())) {
				fragment.fingerPrintStatus.setText(fragment.getResources().getString(
						R.string.scan_your_iris));
				fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
			}
			// The scanning flag keeps later edits that leave four characters from starting a
			// second scan.
			if (!fragment.scanning) {
				fragment.startScan();
			}
		}
	}
}
