package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Repeating check of the biometric USB device; reposts owner.repeatingTask 5 seconds after each
 * run, even when the run threw, or 10 seconds after a run with the delay flag set.
 */
class UsbCheckRunnable implements Runnable {

	final RetailerVerificationFragment owner;

	UsbCheckRunnable(RetailerVerificationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// A pending usbWaiting flag clears the flag and delays this one run by 10 seconds by
			// reposting it, without blocking its thread.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				owner.handler.postDelayed(owner.repeatingTask, 10000L);
				return;
			}

			owner.deviceName = SecurePreferenceHelper.getSecureString(owner.getActivity(),
					"vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(owner.getActivity(),
					"usbConnect");
			// With no stored vendor name nothing is checked. The device counts as connected only
			// if the USB device list is non-empty and usbConnect is exactly "true"; otherwise the
			// plug-in prompt shows and the device is marked unregistered.
			if (owner.deviceName != null) {
				UsbManager manager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE);
				if (manager.getDeviceList().isEmpty() || usbConnect == null || !usbConnect.equals("true")) {
					owner.fingerPrintStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));
					owner.fingerPrintImageView.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(owner.getActivity(),
							owner.getResources().getString(R.string.biometric_device_not_connected),
							Toast.LENGTH_SHORT).show();
					owner.isDeviceUnregistered = true;

				} else {
					FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity(),
							owner.deviceName, owner.fingerPrintDevice, owner.fingerPrintStateText,
							owner.fingerPrintImageView, owner.fingerPrintScanner);
					String checkInit = fingerPrintController.initVendor(owner.isPaused);
					if (!checkInit
							.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
						// Any init result other than the success string is shown to the user.
						owner.showMessage(checkInit);

					}
				}

			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		owner.handler.postDelayed(owner.repeatingTask, 5000L);
	}
}
