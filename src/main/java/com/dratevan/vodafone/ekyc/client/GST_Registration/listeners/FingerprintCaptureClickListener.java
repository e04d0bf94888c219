/*
 * Starts a fingerprint scan when the capture control is tapped. It hides the keyboard and proceeds
 * only if the status label shows one of two prompt strings. It then sets the label to the scanning
 * prompt, starts a timing mark and, if a device has been captured, calls the capture method for
 * the vendor name held in selectedDevice. scanActive is set even when no device is captured or the
 * name matches no branch; an exception skips that flag and is logged.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;

class FingerprintCaptureClickListener implements View.OnClickListener {
	final AddressDetailsFragment form;

	FingerprintCaptureClickListener(AddressDetailsFragment retailerVerificationFragment) {
		this.form = retailerVerificationFragment;

	}

	@Override
	public void onClick(View v) {
		final View currentFocus = form.getActivity().getCurrentFocus();
		if (currentFocus != null) {
			((InputMethodManager) form.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
		// Any other label text, such as the plug-in prompt, makes the tap do nothing.
		if (form.deviceStateView.getText().toString()
				.equals(form.getResources().getString(R.string.touch_to_scan_finger))
				|| form.deviceStateView.getText().toString()
						.equals(form.getResources().getString(R.string.scan_your_finger))) {
			form.deviceStateView.setText(form.getResources().getString(R.string.scan_your_finger));
			// The timing mark is started on every accepted tap, including ones later dropped by
			// the debounce below.
			form.serviceConfig.markStart("RAScanningTimeConsumed");
			try {
				if (form.deviceCaptured) {
					// Names are compared case-insensitively, and each branch calls a different
					// method on its own device object; an unmatched name makes no call.
					if (form.selectedDevice.equalsIgnoreCase("Startek")) {
						form.startekDevice.onScanComplete();
					} else if (form.selectedDevice.equalsIgnoreCase("SecuGen")) {
						// Ignore repeated taps within two seconds
						if ((SystemClock.elapsedRealtime() - form.timestamp) < 2000) {
							return;
						}
						// Example: taps at 10000 ms and 11500 ms differ by 1500 < 2000, so the
						// second returns early without updating timestamp or scanActive; a tap at
						// 12100 ms passes and resets it.
						form.timestamp = SystemClock.elapsedRealtime();
						form.secuGenDevice.trigger();
					} else if (form.selectedDevice.equalsIgnoreCase("Morpho")) {
						form.morphoDevice.startCapture();
					} else if (form.selectedDevice.equalsIgnoreCase("Mantra")) {
						form.mantraDevice.startCapture();
					} else if (form.selectedDevice.equalsIgnoreCase("Digital Persona")) {
						form.digitalPersonaDevice.startCapture();
					} else if (form.selectedDevice.equalsIgnoreCase("Tatvik")) {
						form.tatvikDevice.end();
					} else if (form.selectedDevice.equalsIgnoreCase("Gemalto")) {
						form.gemaltoDevice.requestPid();
					}
				}
				// Reached on every path that doesn't throw, except the debounce return.
				form.scanActive = true;

			} catch (Exception ex) {
				form.crashReporter.logException(ex);
				AppLogger.errorWithThrowable(ex);
				AppLogger.errorWithThrowable(ex);
				FileUtils.logError(form.getActivity(), ex, "captureFingerPrint");
			}

		}

	}
};
