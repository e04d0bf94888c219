/*
 * Watches the third Aadhaar box. When it holds four characters, it greys that box, gives
 * nextButton a filled, stroked background and hides the soft keyboard. It then runs the same
 * device branch as the VID watcher: on an unlicensed device with no stored vendor it shows the
 * device dialog; on a licensed device it starts the vendor and shows the iris prompt. Finally it
 * starts owner's repeating task if it is stopped.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class LastFieldTextWatcher implements TextWatcher {

	final RetailerVerificationFragment owner;

	LastFieldTextWatcher(RetailerVerificationFragment owner) {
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
		// Fill and a 2-pixel stroke from the submit and stroke colours, used only as the next
		// button's background.
		GradientDrawable drawable = new GradientDrawable();

		drawable.setColor(owner.getResources().getColor(R.color.submit_btn_color));

		drawable.setStroke(2, owner.getResources().getColor(R.color.button_stroke));
		// Unlike the VID watcher, this block has no repeating-task guard. Every change that leaves
		// four characters, such as replacing one digit, reruns the dialog or vendor start.
		if (owner.aadhaarThirdPart.getText().length() == 4) {
			owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			owner.nextButton.setBackgroundDrawable(drawable);

			// Only an app view that currently holds focus can have its window token used to hide
			// the keyboard.
			View view = owner.getActivity().getCurrentFocus();

			// Hide the soft keyboard if a view currently has focus
			if (view != null) {
				InputMethodManager aImm = (InputMethodManager) owner.getActivity()
						.getSystemService(owner.getActivity().INPUT_METHOD_SERVICE);
				aImm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			if (!LicenseUtil.isLicensedDevice(owner.getActivity())) {
				String vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(),
						"vendorName");
				// An unlicensed device with a stored vendor gets no dialog, but the task below
				// still starts.
				if (vendorName == null) {
					owner.confirmDialog = new FingerprintDeviceDialog(owner.getActivity());
					owner.confirmDialog.show();
				}
			} else {
				FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity());
				fingerPrintController.initVendor(false);

				owner.irisImageView.setBackgroundResource(R.drawable.iris_green);
				owner.fingerPrintStateText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
			}
			AppLogger.debug("is_StartRepeatingTask_Called" + owner.isRepeatingTaskRunning);
			if (!owner.isRepeatingTaskRunning) {
				owner.startRepeatingTask();
			}

		}

	}

}
