/*
 * Checks for the biometric USB device and keeps checking by reposting owner.scanRunnable on
 * owner.handler. It reads vendorName and usbConnect from secure preferences. If a vendor is set
 * but no USB device is attached, or usbConnect is not "true", it shows the plug-in prompt and a
 * toast. Otherwise it initialises the vendor through FingerPrintController, passing owner.paused,
 * and sends any non-success result to owner.showSessionDialog.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class UsbDeviceCheckTask implements Runnable {
	final SimexRegistrationFragment owner;
	
	UsbDeviceCheckTask(SimexRegistrationFragment owner) {
		this.owner=owner;
	}

	@Override
	public void run() {
		try {
			// A one-time 10-second delay: this run is reposted 10 seconds later instead of checking
			// now. Clearing the flag makes later runs skip it.
			if(AppState.delayDeviceCheck == true){
				AppState.delayDeviceCheck = false;
				owner.handler.postDelayed(owner.scanRunnable, 10000);
				return;
			}
			// Stored on the owner because the same vendor name is passed to FingerPrintController
			// below.
			owner.fingerPrintDevice = SecurePreferenceHelper.getSecureString(
					owner.getActivity(), "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(
					owner.getActivity(), "usbConnect");
			// With no vendor saved, no device check happens, but the five-second repost below
			// still runs.
			if (owner.fingerPrintDevice != null) {
				UsbManager manager = (UsbManager) owner.getActivity()
						.getSystemService(owner.getActivity().USB_SERVICE);
				// The comparison is case-sensitive: with a device attached but usbConnect stored
				// as "TRUE", the screen still asks to plug in the device.
				if (manager.getDeviceList().isEmpty() || usbConnect == null
						|| !usbConnect.equals("true")) {
					owner.deviceStateText
							.setText(owner
									.getResources()
									.getString(
											R.string.plug_in_the_device));
					owner.fingerPrintImage
							.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(
							owner.getActivity(),
							owner.getResources()
									.getString(
											R.string.biometric_device_not_connected),
							Toast.LENGTH_LONG).show();
				}else{
					String result = new FingerPrintController(
							owner.getActivity(), owner.fingerPrintDevice,
							owner.fingerPrintListener,owner.deviceStateText, owner.fingerPrintImage,owner.fingerPrintScanner)
							.initVendor(owner.paused);
					// Only a result that differs from the success text, ignoring case, resets the
					// screen through showSessionDialog.
					if (result.equalsIgnoreCase(owner.getResources().getString(
							R.string.check_init_vendor_successfully))) {
	
					} else {
						owner.showSessionDialog(result);
					}
				}
			}
			// check the device again in five seconds
			owner.handler.postDelayed(owner.scanRunnable, 5000);
		} catch (Exception e) {
			// An exception skips the repost above, so periodic checking stops until scanRunnable
			// is posted again.
			owner.errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

}
