/*
 * Runs a periodic fingerprint-device check for the consent screen through the owner's handler.
 * After an optional one-time deferral it reads the stored vendor name and USB connect flag. With a
 * vendor set, a USB device present and the flag "true", it initialises the vendor through
 * FingerPrintController and shows any non-success status. Otherwise it shows a plug-in prompt and
 * a toast. Each run that gets past the deferral schedules the owner's scanRetryTask five seconds
 * later.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class VendorUsbChecker implements Runnable {
	final RetailerConsentFragment owner;

	VendorUsbChecker(final RetailerConsentFragment f) {
		owner = f;
	}

	@Override
	public void run() {

		try {
			// The first run after usbSettlePending is set waits 10 seconds and clears the flag, so
			// later runs skip the wait. The wait reposts this task on the handler, so no thread is blocked.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				owner.handler.postDelayed(this, 10000L);
				return;
			}

			owner.vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
			final String usbConnectFlag = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");

			// With no stored vendor name nothing is checked, but the retry is still scheduled.
			if (owner.vendorName != null) {
				UsbManager usbManager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE);
				if (!usbManager.getDeviceList().isEmpty() && usbConnectFlag != null && usbConnectFlag.equals("true")) {
					final String status = (new FingerPrintController(owner.getActivity(), owner.vendorName, owner.fingerPrintDevice,
							owner.deviceStateView, owner.fingerPrintImageView, owner.fingerPrintScanner)).initVendor(owner.paused);
					if (!status.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
						owner.showMessage(status);
					}
				} else {
					owner.deviceStateView.setText(owner.getResources().getString(R.string.plug_in_the_device));
					owner.fingerPrintImageView.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(
							owner.getActivity(),
							owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
		// This call sits after the catch, so a failing check still schedules the next one.
		owner.handler.postDelayed(owner.scanRetryTask, 5000L);
	}
}
