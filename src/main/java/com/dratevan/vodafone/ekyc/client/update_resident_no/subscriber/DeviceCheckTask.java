/*
 * Checks whether a biometric reader can be used for the retailer fragment. It reads the stored
 * vendor name and USB flag from secure preferences. When a vendor is stored but USB lists no
 * device, or the flag is not "true", it shows the plug-in prompt, image and a toast; otherwise it
 * hands over to the fragment's checkDeviceConnection. It updates views and shows a toast, so it
 * has to run on the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

	class DeviceCheckTask implements Runnable {

		final RetailerAuthenticationFragment fragment;

		DeviceCheckTask (RetailerAuthenticationFragment fragment) {
			this.fragment = fragment;
		}

		public void run() {
			try {
				fragment.deviceName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
				String usbConnected = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
				// With no stored vendor name both checks are skipped, but captureTimeoutTask is
				// still re-posted below.
				if (fragment.deviceName != null) {
					UsbManager manager = (UsbManager) fragment.getActivity().getSystemService(Context.USB_SERVICE);
					HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
					// usbConnected must equal exactly "true"; null or any other value counts as
					// unplugged even when devices are listed.
					if (deviceList.isEmpty() || usbConnected == null || !usbConnected.equals("true")) {
						fragment.fingerStateView.setText(fragment.getResources().getString(R.string.plug_in_the_device));
						fragment.fingerImageView.setBackgroundResource(R.drawable.plug_in);
						Toast.makeText(fragment.getActivity(),
								fragment
										.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT)
								.show();
					} else {
						fragment.checkDeviceConnection();
					}
				}
				// poll the device state again in five seconds
				fragment.handler.postDelayed(fragment.captureTimeoutTask, 5000);
			} catch (Exception exception) {
				// An exception thrown before the re-post skips it, so this chain of delayed posts
				// ends here after the error is logged.
				AppLogger.errorWithThrowable(exception);
				fragment.errorHandler.logException(exception);
				AppLogger.errorWithThrowable(exception);
			}
		}
	}
