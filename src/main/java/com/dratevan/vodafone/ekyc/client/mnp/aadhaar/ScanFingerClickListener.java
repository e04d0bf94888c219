/*
 * Starts a fingerprint capture on tap. It hides the soft keyboard and acts only while
 * deviceStateText shows the touch-to-scan or scan-finger prompt. It then sets the scan prompt,
 * starts the MNPRAScanningTimeConsumed timer and, for a scanned device, calls the scanner that
 * matches deviceVendor. Exceptions are reported through errorReporter, AppLogger and FileUtils.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class ScanFingerClickListener implements View.OnClickListener {

	final AgentVerificationFragment activity;

	ScanFingerClickListener(final AgentVerificationFragment activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View v) {
		
		// The keyboard is hidden only when some view has focus, since the window token comes from
		// that view.
		View view = activity.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }

		String scanMsg = activity.getResources().getString(R.string.touch_to_scan_finger);
		String scanFinger = activity.getResources().getString(R.string.scan_your_finger);

		// Any other deviceStateText makes the tap do nothing, not even start the timer.
		if (activity.deviceStateText.getText().toString().equals(scanMsg)
				|| activity.deviceStateText.getText().toString().equals(scanFinger)) {

			activity.deviceStateText.setText(activity.getResources().getString(R.string.scan_your_finger));

			activity.eKycSettings.markStart("MNPRAScanningTimeConsumed");

			try {

				if (activity.deviceScanned) {
					// Vendor names match ignoring case. A vendor outside this list falls through
					// with nothing started, and a null deviceVendor throws, which lands in the
					// catch below.
					if (activity.deviceVendor.equalsIgnoreCase("Startek")) {

						activity.startekScanner.onScanComplete();

					} else if (activity.deviceVendor.equalsIgnoreCase("SecuGen")) {

						// ignore repeated taps within two seconds
						if (SystemClock.elapsedRealtime() - activity.lastScanTime >= 2000) {
							// Only a tap that passes updates the stamp. Example: with lastScanTime
							// 10000, a tap at 11500 gives 1500, under 2000, so it is ignored and
							// the stamp stays; a tap at 12000 then gets through.
							activity.lastScanTime = SystemClock.elapsedRealtime();

							activity.secuGenScanner.trigger();
						}

					} else if (activity.deviceVendor.equalsIgnoreCase("Morpho")) {

						activity.morphoScanner.startCapture();

					} else if (activity.deviceVendor.equalsIgnoreCase("Digital Persona")) {

						activity.digitalPersonaScanner.startCapture();

					} else if (activity.deviceVendor.equalsIgnoreCase("Mantra")) {

						activity.mantraScanner.startCapture();

					} else if (activity.deviceVendor.equalsIgnoreCase("Tatvik")) {

						activity.tatvikScanner.end();

					} else if (activity.deviceVendor.equalsIgnoreCase("Gemalto")) {

						activity.gemaltoScanner.requestPid();
					}

				} else {

					// Without a scanned device the user only gets the not-registered toast.
					Toast.makeText(activity.getActivity(), activity.getResources().getString(R.string.device_not_reg),
							Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {
				activity.errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(activity.getActivity(), e, "captureFingerPrint");
			}
		}
	}
}
