/*
 * Runs a periodic fingerprint-device check for the retailer verification screen, posted on the
 * owner's uiHandler as scanRunnable. It can defer once by 10 seconds, then reads the stored vendor
 * name and USB connect flag. With a vendor, a connected USB device and the flag "true", it
 * initialises the vendor through FingerPrintController and reports any non-success status in an
 * info dialog. Otherwise it shows a plug-in prompt and a toast.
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

class VendorUsbPoller implements Runnable {
	final RetailerVerificationFragment owner;

	VendorUsbPoller(final RetailerVerificationFragment f) {
		owner = f;
	}

	@Override
	public void run() {
		try {
			// The first run after usbSettlePending is set waits 10 seconds and clears the flag.
			// The wait is done by posting scanRunnable again, so the running thread is not blocked.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				owner.uiHandler.postDelayed(owner.scanRunnable, 10000L);
				return;
			}

			owner.fingerPrintDeviceName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
			final String usbConnectFlag = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");

			if (owner.fingerPrintDeviceName != null) {
				UsbManager usbManager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE);
				if (!usbManager.getDeviceList().isEmpty() && usbConnectFlag != null && usbConnectFlag.equals("true")) {
					final String status = (new FingerPrintController(owner.getActivity(), owner.fingerPrintDeviceName, owner.scannerCallback,
							owner.tvFingerPrintDeviceState, owner.fingerScanImage, owner.fingerPrintScanner)).initVendor(owner.activityClosed);
					// The status is compared with the success string resource, ignoring case, and
					// anything else is shown to the user.
					if (!status.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
						owner.showInfoDialog(status);
					}
				} else { 
					owner.tvFingerPrintDeviceState.setText(owner.getResources().getString(R.string.plug_in_the_device ));
					owner.fingerScanImage.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(
							owner.getActivity(),
							owner.getResources().getString(
									R.string.biometric_device_not_connected),
							Toast.LENGTH_SHORT).show();
				}
			}
			// The rescheduling sits inside the try, so an exception ends polling until something
			// posts scanRunnable again.
			owner.uiHandler.postDelayed(owner.scanRunnable,
					5000L);
		} catch (Exception e1) {
			AppLogger.errorWithThrowable(e1);
			owner.errorReporter.logException(e1);
			AppLogger.errorWithThrowable(e1);
		}
	}
}
