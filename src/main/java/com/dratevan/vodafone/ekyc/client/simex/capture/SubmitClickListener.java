/*
 * Checks the capture pages before the steps fragment moves on, sending the user to the first
 * incomplete page, and otherwise starts the QR code step or an OTP request.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.view.View;
import android.widget.Toast;

import com.dratevan.device.utility.DeviceUtils;

class SubmitClickListener implements View.OnClickListener {

	final PagePageChangeListener owner;

	SubmitClickListener(PagePageChangeListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {

		String scan_temp = owner.owner.session.getPin();
		String ks_id = owner.owner.session.getRetailerCode();

		// The retailer code is checked first, so when it is empty the pager jumps to page 0 even
		// if the pin is also missing.
		if (ks_id != null && !ks_id.isEmpty()) {

			if (scan_temp != null && scan_temp.isEmpty() == false) {

				boolean isESIMCircle = owner.owner.activationFacade.hasValue("simexEsimCircles");

				// All must hold: the circle setting exists, fromScreen equals "eSIM" and esimFlag
				// equals "esim_simex", both ignoring case, so "ESIM" and "ESIM_SIMEX" qualify.
				if (isESIMCircle && owner.owner.fromScreen != null && !owner.owner.fromScreen.equalsIgnoreCase("") && !owner.owner.fromScreen.equalsIgnoreCase("null")
						&& owner.owner.fromScreen.equalsIgnoreCase("eSIM") && owner.owner.esimFlag.equalsIgnoreCase("esim_simex")) {
					owner.owner.openQrCodeStep();
				} else {
					String customerId = DeviceUtils.getDeviceId(owner.owner.getActivity());

					String circleCode = owner.owner.session.getCircleCode();
					// The circle code is passed as the task's request type.
					new GenerateOtpTask(owner.owner, owner.owner.getActivity(), customerId, circleCode).execute();
				}

			} else {
				Toast.makeText(owner.owner.getActivity(), "Please capture POI 1 Image.", Toast.LENGTH_LONG).show();
				owner.owner.imagePager.setCurrentItem(1);
			}
		} else {
			Toast.makeText(owner.owner.getActivity(), "Please capture subscriber image first.", Toast.LENGTH_LONG).show();
			owner.owner.imagePager.setCurrentItem(0);
		}
	}
}
