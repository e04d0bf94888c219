/*
 * Checks for a fingerprint reader. Each run reads the stored vendor name and USB flag. If a vendor
 * is set, it either initialises that vendor through FingerPrintController, when a USB device is
 * attached and the flag is "true", or shows a plug-in prompt and marks the fragment unregistered.
 * Each run then posts activity.scanRunnable on activity.handler again after 5 seconds.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import java.util.HashMap;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class FingerprintDeviceChecker implements Runnable {

	final RegistrationFragment activity;

	FingerprintDeviceChecker(final RegistrationFragment activity) {

		this.activity = activity;

	}

	@Override
	public void run() {

		try {

			// One-off 10-second wait, scheduled on the handler instead of blocking the running
			// thread. The flag is cleared first so later runs check at once.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				activity.handler.postDelayed(activity.scanRunnable, 10000);
				return;
			}

			// vendorName is written to the fragment on every run; a null value skips all checks
			// and leaves only the repost.
			activity.vendorName = SecurePreferenceHelper.getSecureString(activity.getActivity(), "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(activity.getActivity(), "usbConnect");

			if (activity.vendorName != null) {

				UsbManager manager = (UsbManager) activity.getActivity().getSystemService(Context.USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = manager.getDeviceList();

				// Any attached USB device counts here, not a particular reader, and usbConnect
				// must be exactly the string "true".
				if (!deviceList.isEmpty() && (usbConnect != null) && (usbConnect.equals("true"))) {

					String message = new FingerPrintController(activity.getActivity(), activity.vendorName,
							activity.fingerPrintDevice, activity.deviceStateText, activity.fingerPrintButton,
							activity.fingerPrintScanner).initVendor(activity.paused);

					// Success is recognised by matching the returned message against the success
					// string, ignoring case; any other message is shown to the user.
					if (!message
							.equalsIgnoreCase(activity.getResources().getString(R.string.check_init_vendor_successfully))) {

						activity.showMessage(message);

					}

				} else {

					activity.deviceStateText.setText(activity.getResources().getString(R.string.plug_in_the_device));
					activity.fingerPrintButton.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(activity.getActivity(),
							activity.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT)
							.show();
					// The plug-in text, button image and toast are applied again on every run that
					// finds no device.
					activity.notRegistered = true;
				}
			}
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);

		}

		// This is outside the try, so an exception still leads to the 5-second repost.
		activity.handler.postDelayed(activity.scanRunnable, 5000);
	}
}
