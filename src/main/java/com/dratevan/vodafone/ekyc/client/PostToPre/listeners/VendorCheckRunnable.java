/*
 * Runs on owner.handler for RetailerVerificationFragment to check the stored biometric vendor
 * against the attached USB devices, then schedules owner.timeoutRunnable five seconds later.
 * AppState's one-time delay flag can postpone the check by ten seconds. The vendor is initialized
 * only when a vendor name is stored, a USB device is attached and usbConnect is "true". In that
 * case it creates a FingerPrintController and initializes the vendor. Otherwise it shows the
 * plug-in prompt and a toast and sets scanPending.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class VendorCheckRunnable implements Runnable {
	final RetailerVerificationFragment owner;

	VendorCheckRunnable(RetailerVerificationFragment ui) {
		owner = ui;
	}

	@Override
	public void run() {
		try {
			String usbConnect;

			// When the flag is set, wait once for 10 seconds before reading the vendor settings.
			if (AppState.delayDeviceCheck) {
				// The flag is cleared before reposting, so the rerun ten seconds later goes on to
				// the check. This return also skips scheduling timeoutRunnable.
				AppState.delayDeviceCheck = false;
				owner.handler.postDelayed(this, 10 * 1000);
				return;
			}

			owner.deviceName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
			usbConnect = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");

			// With no vendor name saved, no prompt changes and no scanPending is set, but
			// timeoutRunnable is still scheduled below.
			if (owner.deviceName != null) {
				UsbManager manager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
				// Any attached USB device passes this check. usbConnect must equal "true" exactly,
				// case included.
				if (!deviceList.isEmpty() && usbConnect != null && usbConnect.equals("true")) {
					FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity(), owner.deviceName, owner.fingerPrintListener,
							owner.deviceStateText, owner.fingerPrintIcon, owner.fingerPrintScanner);
					String msg = fingerPrintController.initVendor(owner.paused);
					// Any initVendor message other than the success string, compared ignoring
					// case, is shown through showErrorDialog.
					if (!msg.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
						owner.showErrorDialog(msg);
					}

				} else {
					owner.deviceStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));

					owner.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);

					Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();

					// scanPending is set only on this no-device path.
					owner.scanPending = true;
				}
			}
			// This line is inside the try, so an exception anywhere above it leaves
			// timeoutRunnable unscheduled.
			owner.handler.postDelayed(owner.timeoutRunnable, 5000);
		} catch (Exception ex) {
			// A failure is logged through AppLogger and also reported through the fragment's
			// errorReporter.
			AppLogger.errorWithThrowable(ex);
			owner.errorReporter.logException(ex);
			AppLogger.errorWithThrowable(ex);
		}
	}
}
