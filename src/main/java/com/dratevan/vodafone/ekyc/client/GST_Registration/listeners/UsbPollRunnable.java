/*
 * Polls for the biometric USB device on behalf of SubscriberRegistrationFragment, reposting
 * owner.pollingRunnable on owner.handler after every pass. Each pass reads vendorName and
 * usbConnect from secure preferences. With a vendor set, an attached USB device plus usbConnect
 * "true" leads to FingerPrintController.initVendor, and any result other than the success string
 * opens an error dialog. Otherwise the status text and image switch to the plug-in prompt, a toast
 * appears and deviceUnregistered is set. With no vendor, the pass only reschedules itself.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class UsbPollRunnable implements Runnable {

	final SubscriberRegistrationFragment owner;

    UsbPollRunnable(SubscriberRegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
			// While waitingForUsb is set, the pass defers the check by 10 seconds once. It then
			// clears the flag so later passes don't wait.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				// The early return skips the 5-second repost at the end, so only this 10-second
				// one is queued.
				owner.handler.postDelayed(owner.pollingRunnable, 10000);
				return;
			}
			// Read again on every pass, so a vendor saved between passes is picked up by the next
			// one.
			owner.vendorName = SecurePreferenceHelper.getSecureString(
					owner.getActivity(), "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(
					owner.getActivity(), "usbConnect");
			if (owner.vendorName != null) {
				UsbManager usbManager = (UsbManager) owner.getActivity()
						.getSystemService(owner.getActivity().USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = usbManager
						.getDeviceList();
				// Any attached USB device satisfies the check, since the list is not filtered by
				// vendor; usbConnect must equal "true" exactly.
				if (!deviceList.isEmpty() && usbConnect != null
						&& usbConnect.equals("true")) {
					FingerPrintController fingerPrintController = new FingerPrintController(
							owner.getActivity(), owner.vendorName,
							owner.fingerPrintDevice, owner.statusText,
							owner.fingerPrintImage, owner.fingerPrintSession);
					// The fragment's isPaused flag goes to initVendor. Its string result is
					// compared case-insensitively with check_init_vendor_successfully.
					String res = fingerPrintController.initVendor(owner.isPaused);
					if (!res.equalsIgnoreCase(owner.getResources().getString(
							R.string.check_init_vendor_successfully))) {
						owner.showErrorDialog(res);
					}
				} else {
					owner.statusText.setText(owner.getResources().getString(
							R.string.plug_in_the_device));
					owner.fingerPrintImage
							.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(
							owner.getActivity(),
							owner.getResources().getString(
									R.string.biometric_device_not_connected),
							Toast.LENGTH_SHORT).show();
					// Marks the fragment as having no usable device after this pass.
					owner.deviceUnregistered = true;
				}

			}
        } catch (Exception e) {
			// Any exception is only logged, and the repost below still runs, so polling continues
			// after a failed pass.
			AppLogger.errorWithThrowable(e);
		}
        // check the device again in 5 seconds
        owner.handler.postDelayed(owner.pollingRunnable, 5000);
    }
}
