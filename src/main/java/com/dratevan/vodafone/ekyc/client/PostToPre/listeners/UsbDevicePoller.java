/*
 * Polls the biometric USB device through the fragment's handler. Each run reads the stored
 * vendorName and usbConnect values. It shows the plug-in prompt and a toast when no USB device is
 * listed or usbConnect is not "true". Otherwise it builds a FingerPrintController and initialises
 * the vendor. Each normal run then reposts scanRunnable after five seconds, and exceptions are
 * only logged, so an error does not stop that repost.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class UsbDevicePoller implements Runnable {
	final RetailerConsentFragment owner;

	UsbDevicePoller(RetailerConsentFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// A single ten-second delay, posted through the handler so the running thread is not
			// held. Clearing the flag means later runs skip it.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				this.owner.handler.postDelayed(this.owner.scanRunnable, 10000L);
				// This return also skips the five-second repost below, so only the ten-second post
				// is queued.
				return;
			}
			this.owner.vendorName = SecurePreferenceHelper.getSecureString(
					this.owner.getActivity(), "vendorName");
			String isUsbDeviceConnected = SecurePreferenceHelper.getSecureString(
					this.owner.getActivity(), "usbConnect");
			// With no vendorName saved, no device check is made and only the repost happens.
			if (this.owner.vendorName != null) {
				UsbManager usbManager = (UsbManager) this.owner.getActivity()
						.getSystemService(Context.USB_SERVICE);
				// An empty device list and a usbConnect value other than exactly "true", including
				// null, both lead to the plug-in prompt.
				HashMap usbDevices = usbManager.getDeviceList();
				if ((usbDevices.isEmpty())
						|| (isUsbDeviceConnected == null)
						|| (!isUsbDeviceConnected.equals("true"))) {
					this.owner.deviceStateView.setText(this.owner.getResources()
							.getString(R.string.plug_in_the_device));
					this.owner.fingerPrintImage
							.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(
							this.owner.getActivity(),
							this.owner.getResources().getString(
									R.string.biometric_device_not_connected), Toast.LENGTH_SHORT)
							.show();
				} else {
					FingerPrintController fingerPrintController = new FingerPrintController(
							this.owner.getActivity(), this.owner.vendorName,
							this.owner.fingerPrintDevice,
							this.owner.deviceStateView,
							this.owner.fingerPrintImage,
							this.owner.fingerPrintScanner);

					// initVendor receives the fragment's pausedState; any status other than the
					// success resource text is shown in a message dialog.
					String status = fingerPrintController
							.initVendor(this.owner.pausedState);

					if (!status.equalsIgnoreCase(this.owner.getResources()
							.getString(R.string.check_init_vendor_successfully)))
						this.owner.showMessageDialog(status);
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		// Check the biometric device again after five seconds.
		this.owner.handler.postDelayed(this.owner.scanRunnable, 5000L);
	}
}
