/*
 * Polls for the fingerprint reader on the form's handler by reposting form.scanRunnable. Each run
 * reads the vendor name and a USB flag from secure preferences. With a vendor set, a nonempty USB
 * device list and the flag "true", it builds a FingerPrintController and initialises the vendor,
 * showing an error dialog for any result other than the success string. Otherwise it shows the
 * plug-in prompt and a toast and sets fingerprintMissing. An exception ends the run with no
 * repost.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class FingerprintDeviceChecker implements Runnable {
	final AddressDetailsFragment form;

	FingerprintDeviceChecker(AddressDetailsFragment retailerVerificationFragment) {
		this.form = retailerVerificationFragment;
	}

	@Override
	public void run() {
		try {
			// This is a one-off ten-second wait. The flag is cleared, so later polls run at once.
			// The wait is done by reposting scanRunnable, so no thread is blocked.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				form.handler.postDelayed(form.scanRunnable, 10000);
				return;
			}
			// selectedDevice is overwritten on each poll, so the capture listener sees the latest
			// stored name; a null name skips the device check but still reschedules.
			form.selectedDevice = SecurePreferenceHelper.getSecureString(form.getActivity(), "vendorName");
			final String usbConnect = SecurePreferenceHelper.getSecureString(form.getActivity(), "usbConnect");
			if (form.selectedDevice != null) {
				// Any attached USB device counts, not a particular reader, and all three
				// conditions must hold.
				if (!((UsbManager) form.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty()
						&& (usbConnect != null) && usbConnect.equals("true")) {
					// A new controller is built on each poll that passes the check, so initVendor
					// runs every five seconds while a device stays attached.
					final String message = new FingerPrintController(form.getActivity(),
							form.selectedDevice, form.fingerPrintListener, form.deviceStateView, form.fingerPrintView,
							form.fingerPrintCapture).initVendor(form.paused);
					if (!message.equalsIgnoreCase(form.getResources().getString(
							R.string.check_init_vendor_successfully))) {
						form.showErrorDialog(message);
					}
				} else {
					form.deviceStateView.setText(form.getResources().getString(
							R.string.plug_in_the_device));
					form.fingerPrintView.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(
							form.getActivity(),
							form.getResources().getString(
									R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
					// Nothing in this run sets the flag back to false when a device appears.
					form.fingerprintMissing = true;
				}
			}
			// Check the device again after five seconds
			form.handler.postDelayed(form.scanRunnable, 5000);
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
			form.crashReporter.logException(ex);
			AppLogger.errorWithThrowable(ex);
		}
	}
};
