/*
 * Text watcher that finishes entry once the fourth vid field holds four characters. It greys that
 * field, restyles the submit button and hides the soft keyboard. It then shows the device dialog
 * on an unlicensed device, or on a licensed one prompts for an iris scan and starts the vendor
 * setup. updateFieldStates runs first on every change, whatever the length.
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

class AadharLastFieldIrisWatcher implements TextWatcher {

	final AddAgentByOnlyRetailerAuthActivity activity;

	AadharLastFieldIrisWatcher(AddAgentByOnlyRetailerAuthActivity activity) {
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

		activity.updateFieldStates();
		
		// A new drawable is built on each change, even when the length check below fails.
		GradientDrawable submitBtnDrawable = new GradientDrawable();
		submitBtnDrawable.setColor(activity.getResources().getColor(R.color.submit_btn_color));
		submitBtnDrawable.setStroke(2, activity.getResources().getColor(R.color.button_stroke));


		// The check reads activity.vidFourthPart rather than s and needs exactly 4. Typing the
		// fourth digit fires it, deleting back to three stops it, and retyping the fourth fires it
		// again, creating a new dialog or controller each time.
		if (activity.vidFourthPart.getText().length() == 4) {

			activity.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
			activity.submitButton.setBackgroundDrawable(submitBtnDrawable);

			// closing a keyboard after the complete aadhar number is available
			// in aadhaar views
			View view = activity.getCurrentFocus();
			// With no focused view there is no window token to hide the keyboard from, so that
			// step is skipped.
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			if (!LicenseUtil.isLicensedDevice(activity)) {

				// The dialog is stored in activity.dialogHelper, so the activity holds the newest
				// one.
				activity.dialogHelper = new FingerprintDeviceDialog(activity);
				activity.dialogHelper.show();

			} else {
				activity.fingerPrintDeviceState.setText(activity.getResources().getString(R.string.scan_your_iris));
				FingerPrintController fingerPrintController = new FingerPrintController(activity);
				fingerPrintController.initVendor(false);
				activity.irisImageView.setBackgroundResource(R.drawable.iris_green);
			}

		}

	}

}
