/*
 * Polls for the external biometric device through the fragment's handler. Each run reads the
 * chosen vendor and the usbConnect flag from secure preferences. It then either initialises the
 * vendor through FingerPrintController or shows the plug-in prompt, and re-posts fragment.pollTask
 * after 5000 ms. The one-time AppState.delayDeviceCheck flag makes the first run only reschedule,
 * after 10000 ms. An exception skips the re-post, so polling stops until something posts pollTask
 * again.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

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

class DeviceCheckRunnable implements Runnable {
	
	final ForeignCustomerEkycFragment fragment;
	
	DeviceCheckRunnable(ForeignCustomerEkycFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			// A single 10000 ms delay, after which the flag is cleared so later runs don't wait.
			// The delay is a re-post of pollTask, so the calling thread is not blocked.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				fragment.handler.postDelayed(fragment.pollTask, 10000);
				return;
			}

			// Stored on the fragment for its other callbacks. A null vendor skips all device work,
			// but the poll is still rescheduled.
			fragment.selectedDevice = SecurePreferenceHelper.getSecureString(
					fragment.getActivity(), "vendorName");

			String usbConnect = SecurePreferenceHelper.getSecureString(
					fragment.getActivity(), "usbConnect");
			if (fragment.selectedDevice != null) {
				UsbManager usbManager = (UsbManager) fragment.getActivity()
						.getSystemService(Context.USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = usbManager
						.getDeviceList();
				
				// Needs any attached USB device plus a stored usbConnect of exactly "true". A null
				// or any other stored value goes to the plug-in prompt.
				if (!deviceList.isEmpty() && usbConnect != null
						&& usbConnect.equals("true")) {

					FingerPrintController callbackObj = new FingerPrintController(
							fragment.getActivity(), fragment.selectedDevice,
							fragment.fingerprintCallback,
							fragment.deviceStatusText, fragment.fingerPrintIcon,
							fragment.fingerPrintManager);
					// initVendor receives the fragment's paused flag. Any result other than the
					// success resource text, compared case-insensitively, is shown in the session
					// dialog.
					String result = callbackObj.initVendor(fragment.paused);

					if (!result
							.equalsIgnoreCase(fragment
									.getResources()
									.getString(
											R.string.check_init_vendor_successfully))) {
						fragment.showSessionDialog(result);
					}

				} else {
						// This branch runs on every 5000 ms cycle while no device is attached, so
						// the toast repeats each cycle.
						fragment.deviceStatusText.setText(fragment
							.getResources().getString(
									R.string.plug_in_the_device));
							fragment.fingerPrintIcon
									.setBackgroundResource(R.drawable.plug_in);
							Toast.makeText(
									fragment.getActivity(),
									fragment.getResources()
											.getString(
													R.string.biometric_device_not_connected),
									Toast.LENGTH_LONG).show();
				} 
			}

			// Reached from both the device path and the null-vendor path; this re-post is what
			// keeps polling running.
			fragment.handler.postDelayed(fragment.pollTask, 5000);

		} catch (Exception exception) {
			fragment.errorReporter.logException(exception);
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}
	}



}
