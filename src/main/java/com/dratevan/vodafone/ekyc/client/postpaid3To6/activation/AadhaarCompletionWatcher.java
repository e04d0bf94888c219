/*
 * Reacts to the fourth VID box reaching four characters while owner's repeating task is stopped.
 * It joins the four VID boxes into owner.pendingNumber. On an unlicensed device with no stored
 * vendor it shows the device dialog; on a licensed device it starts the vendor and shows the iris
 * prompt. It then starts owner's repeating task.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AadhaarCompletionWatcher implements TextWatcher {

	final RetailerVerificationFragment owner;

	AadhaarCompletionWatcher(RetailerVerificationFragment owner) {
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
		GradientDrawable nextButtonDrawable = new GradientDrawable();
		nextButtonDrawable.setColor(ContextCompat.getColor(owner.getActivity(), R.color.submit_btn_color));
		nextButtonDrawable.setStroke(2, ContextCompat.getColor(owner.getActivity(), R.color.button_stroke));
		// Only the fourth box's length is checked. Once the task runs, later edits skip this block
		// until something stops the task.
		if (owner.vidFourthPart.getText().length() == 4 && !owner.isRepeatingTaskRunning) {
			// Plain concatenation in box order, e.g. "1234", "5678", "9012" and "3456" give
			// "1234567890123456". A shorter earlier box makes a shorter number.
			owner.pendingNumber = owner.vidFirstPart.getText().toString() + owner.vidSecondPart.getText().toString()
					+ owner.vidThirdPart.getText().toString() + owner.vidFourthPart.getText().toString();
			if (!LicenseUtil.isLicensedDevice(owner.getActivity())) {
				String vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(),
						"vendorName");
				// An unlicensed device that already has a stored vendor shows nothing here, but
				// the task below still starts.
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
			// The outer condition already required the flag to be false, so this check only
			// matters if the calls above set it.
			if (!owner.isRepeatingTaskRunning) {
				owner.startRepeatingTask();
			}
		}
	}

}
