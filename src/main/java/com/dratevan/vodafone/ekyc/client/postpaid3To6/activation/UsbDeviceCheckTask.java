/*
 * Polls for a biometric USB device on the retailer consent screen. It reads the vendor name and a
 * usbConnect setting from secure preferences; with a device attached and usbConnect "true" it
 * hands the fragment's scanner views to FingerPrintController to initialise the vendor, otherwise
 * it shows the plug-in prompt and marks the fingerprint as failed.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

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

/**
 * Checks for an attached USB biometric device. It always reschedules scanRunnable, normally five
 * seconds later, whatever happens.
 */
class UsbDeviceCheckTask implements Runnable {
	
	final RetailerConsentFragment fragment;

	UsbDeviceCheckTask(final RetailerConsentFragment parent) {
		this.fragment = parent;
	}

	@Override
	public void run() {
		try {
			// After a device reset, the USB query is deferred 10 seconds once, and the flag is
			// cleared.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				fragment.handler.postDelayed(fragment.scanRunnable, 10000L);
				return;
			}
			// Re-read on every run, so a change in preferences takes effect at the next poll.
			fragment.vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(),
					"vendorName");
			String usbCon = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");

			// With no saved vendor name the device list is not checked and the views stay
			// unchanged until the next run.
			if (fragment.vendorName != null) {
				UsbManager usbManager = (UsbManager) fragment.getActivity().getSystemService(
						Context.USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
				// usbCon must be exactly "true"; null or any other value is treated like a missing
				// device.
				if (!deviceList.isEmpty() && usbCon != null && usbCon.equals("true")) {
					FingerPrintController initVendorTask = new FingerPrintController(fragment.getActivity(),
							fragment.vendorName, fragment.deviceScanner,
							fragment.deviceStatusView, fragment.fingerPrintImageView, fragment.scanner);
					// The fragment's paused flag is passed to initVendor; any result other than
					// the success string is shown as a dialog.
					String cscInitVendorResponse = initVendorTask.initVendor(fragment.paused);

					if(!cscInitVendorResponse.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully))){
						fragment.showMessageDialog(cscInitVendorResponse);
					}
				
				}else{
					fragment.deviceStatusView.setText(fragment.getResources().getString(R.string.plug_in_the_device));
					fragment.fingerPrintImageView
							.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
					fragment.fingerprintFailed = true;
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		// Exceptions are logged and swallowed above, so this reschedule still happens after a
		// failure.
		fragment.handler.postDelayed(fragment.scanRunnable, 5000L);
	}

}
