/*
 * Reacts to the third Aadhaar block of the biometric flow. Every edit calls updateFieldsEnabled.
 * Once the block holds 4 characters, it is greyed, doneButton gets a submit-coloured drawable, and
 * the keyboard is hidden. LicenseUtil then picks the device path: unlicensed devices get a
 * FingerprintDeviceDialog, while licensed ones start the vendor through FingerPrintController and
 * switch to the iris prompt.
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

class IrisScanTriggerWatcher2 implements TextWatcher {

	final NewActivityManageAgents activity;

	IrisScanTriggerWatcher2(NewActivityManageAgents activity) {
		super();
		this.activity = activity;
	}

	public void afterTextChanged(Editable editable) {
		activity.updateFieldsEnabled();
		// Built fresh on each edit, though only used when the block is full; the stroke is 2 px
		// wide.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(activity.getResources().getColor(R.color.submit_btn_color));
		gd.setStroke(2, activity.getResources().getColor(R.color.button_stroke));
		if (activity.aadhaarThirdPart.getText().length() == 4) {
			activity.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			activity.doneButton.setBackgroundDrawable(gd);
			final View currentFocusedView = activity.getCurrentFocus();
			if (currentFocusedView != null) {
				final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
			}

			if (!LicenseUtil.isLicensedDevice(activity)) {
				activity.statusDialog = new FingerprintDeviceDialog(activity);
				activity.statusDialog.show();
			} else {
				final FingerPrintController fingerPrintController = new FingerPrintController(activity);
				fingerPrintController.initVendor(false);
				activity.scanIrisImage.setBackgroundResource(R.drawable.iris_green);
				activity.fingerStatusView.setText(R.string.scan_your_iris);
			}

			// checkDailySync runs only when no scan is running, agentFingerPrint is empty, and the
			// device is unlicensed.
			if (!activity.scanRunning
					&& activity.agentFingerPrint.isEmpty()) {
				if (!LicenseUtil.isLicensedDevice(activity)) {
					activity.checkDailySync();
				}
			}
		}


	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
