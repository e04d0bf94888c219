/*
 * Runs on owner.handler to check the stored biometric vendor against the attached USB devices,
 * then schedules owner.scanRunnable five seconds later. A one-time delay flag in AppState can
 * instead postpone the check by ten seconds. The vendor is initialized only when a vendor name is
 * stored, a USB device is present and usbConnect is "true". In that case it builds a
 * FingerPrintController, initializes the vendor and shows any message other than the success
 * string. Otherwise it shows the plug-in prompt and a toast.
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

class LegacyVendorCheckRunnable implements Runnable {
	final AadhaarCaptureFragment owner;

	LegacyVendorCheckRunnable(AadhaarCaptureFragment ui) {
		owner = ui;
	}

	@Override
	public void run() {
		try {

			// When the flag is set, wait once for 10 seconds before reading the vendor settings.
			if (AppState.delayDeviceCheck) {
				// The flag is cleared before reposting, so the rerun ten seconds later goes on to
				// the check. This early return also leaves scanRunnable unscheduled until that
				// rerun.
				AppState.delayDeviceCheck = false;
				owner.handler.postDelayed(this, 10 * 1000);
				return;
			}

			owner.deviceVendor = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");

			// With no vendor name saved, nothing is shown or initialized, but scanRunnable is
			// still scheduled below.
			if (owner.deviceVendor != null) {
				UsbManager manager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
				// Any attached USB device passes this check. usbConnect must equal "true" exactly,
				// case included.
				if (!deviceList.isEmpty() && usbConnect != null && usbConnect.equals("true")) {
					FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity(), owner.deviceVendor, owner.fingerPrintConfig,
							owner.deviceStateText, owner.fingerPrintImage, owner.fingerPrintScanner);

					String msg = fingerPrintController.initVendor(owner.paused);

					// initVendor returns a message. Any text other than the success string,
					// compared ignoring case, reaches the user through showMessage.
					if (!msg.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
						owner.showMessage(msg);
					}
				} else {
					owner.deviceStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));

					owner.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);

					Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
		// This line is outside the try, so scanRunnable is scheduled even after an exception has
		// been logged.
		owner.handler.postDelayed(owner.scanRunnable, 5000);
	}
}
