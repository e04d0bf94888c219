/*
 * Watches the fourth and last VID box and refreshes the enabled fields on every edit. When the box
 * reaches four characters, entry is finished: the done button takes the submit colour and the
 * keyboard is hidden. Biometric capture is then set up, through the device dialog on an unlicensed
 * device or by starting the vendor controller on a licensed one.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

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

class AadhaarSubmitTextWatcher implements TextWatcher {
	private final NewActivityManageAgents activity;

	AadhaarSubmitTextWatcher(NewActivityManageAgents activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateFieldsEnabled();
		// Built on every edit, but applied to the done button only at four characters.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(activity.getResources().getColor(R.color.submit_btn_color));
		shape.setStroke(2, activity.getResources().getColor(R.color.button_stroke));
		if (activity.vidFourthPart.getText().length() == 4) {
			activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
			activity.doneButton.setBackgroundDrawable(shape);

			View view = activity.getCurrentFocus();
			// getCurrentFocus returns null when no view has focus, and hiding the keyboard needs a
			// window token.
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

			}
			if (!LicenseUtil.isLicensedDevice(activity)) {
				// Prompt Users to connect Scanner
				// To capture biometric Iris Scan
				activity.statusDialog = new FingerprintDeviceDialog(activity);
				activity.statusDialog.show();
			} else {
				// Initialize BIO in Licensed Device
				new FingerPrintController(activity).initVendor(false);
				activity.scanIrisImage.setBackgroundResource(R.drawable.iris_green);
				activity.fingerStatusView.setText(R.string.scan_your_iris);
			}
			// Daily sync is checked only on an unlicensed device with no scan running and no agent
			// fingerprint captured yet.
			if (!activity.scanRunning && activity.agentFingerPrint.isEmpty() && !LicenseUtil.isLicensedDevice(activity)) {
				activity.checkDailySync();
			}
		}
	}
}
