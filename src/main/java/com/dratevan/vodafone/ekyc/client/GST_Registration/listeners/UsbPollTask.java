/*
 * Runs the same device-polling pass as UsbPollRunnable, for AadhaarRegistrationFragment,
 * rescheduling owner.scanRunnable on owner.uiHandler. Each run first checks
 * AppState.delayDeviceCheck; when it is set, the run clears it and reposts after 10000 ms without
 * checking. Otherwise it reads vendorName and usbConnect from secure preferences. With a vendor,
 * an attached device plus usbConnect "true" starts the vendor through FingerPrintController, and
 * an unsuccessful result is shown with showAlert. A missing device shows the plug-in prompt and a
 * toast and sets notRegistered. Every run reposts itself, so the loop keeps going.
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

class UsbPollTask implements Runnable {

	final AadhaarRegistrationFragment owner;

    UsbPollTask(AadhaarRegistrationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
		try {
			// AppState.delayDeviceCheck is static state that both pollers read, so whichever runs
			// first consumes the delay.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				owner.uiHandler.postDelayed(owner.scanRunnable, 10000);
				return;
			}
			owner.vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");
			if (owner.vendorName != null) {
				UsbManager usbManager = (UsbManager) owner.getActivity().getSystemService(owner.getActivity().USB_SERVICE);
				HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
				if (!deviceList.isEmpty() && usbConnect != null && usbConnect.equals("true")) {
					FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity(), owner.vendorName,
					owner.fingerPrintDevice, owner.deviceStateText, owner.fingerPrintImage, owner.fingerPrintScanner);
					// owner.paused is passed to initVendor. The result is compared
					// case-insensitively with check_init_vendor_successfully.
					String res = fingerPrintController.initVendor(owner.paused);

					if (!res.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))){
								owner.showAlert(res);
					}
				} else {
					owner.deviceStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));
					owner.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected),
							Toast.LENGTH_SHORT).show();
					owner.notRegistered = true;
				}
			}
		} catch (Exception e) {
			// Exceptions are only logged, so the 5-second repost below still happens.
			AppLogger.errorWithThrowable(e);
		}
		// check the device again in 5 seconds
		owner.uiHandler.postDelayed(owner.scanRunnable, 5000);
	}
}
