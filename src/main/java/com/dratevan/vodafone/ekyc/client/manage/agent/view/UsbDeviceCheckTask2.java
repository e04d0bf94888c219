/*
 * Polls for the biometric USB device. Each run reads the saved vendor name and usbConnect flag. If
 * a vendor is set, a USB device is attached and usbConnect is "true", it starts the vendor through
 * FingerPrintController and shows the error dialog for any reply other than the success string.
 * Otherwise it shows the plug-in prompt and a toast. Either way, it then posts
 * activity.scanRunnable again after 5000 ms.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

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

class UsbDeviceCheckTask2 implements Runnable {

	final NewActivityManageAgents activity;

	UsbDeviceCheckTask2(NewActivityManageAgents activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		try {
			// When deviceWaitPending is set, the check is re-posted 10 s later once, then the flag is
			// cleared so later runs skip the wait.
			if (AppState.delayDeviceCheck) {
				AppState.delayDeviceCheck = false;
				activity.handler.postDelayed(activity.scanRunnable, 10000);
				// Returning here skips both the device check and the 5000 ms repost for this run.
				return;
			}
			activity.fingerprintVendor = SecurePreferenceHelper.getSecureString(activity, "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(activity, "usbConnect");
			// A null vendor skips the device check entirely but still reschedules.
			if (activity.fingerprintVendor != null) {
				final UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
				final HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
				// Any attached USB device counts; the list is not filtered for a particular
				// scanner.
				if (!deviceList.isEmpty() && usbConnect != null && usbConnect.equals("true")) {
					FingerPrintController fingerPrintController = new FingerPrintController(activity, activity.fingerprintVendor, activity.fingerPrintCallback, activity.fingerStatusView, activity.scanFingerImage, activity.fingerPrintScanner);
					String response = fingerPrintController.initVendor(activity.paused);
					if (!response.equalsIgnoreCase(activity.getResources().getString(R.string.check_init_vendor_successfully))) {
						activity.showDeviceErrorDialog(response);
					}
				} else {
					activity.fingerStatusView.setText(activity.getResources().getString(R.string.plug_in_the_device));
					activity.scanFingerImage.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
				}
			}
			activity.handler.postDelayed(activity.scanRunnable, 5000);

		} catch (Exception exception) {
			// An exception also skips the repost, so polling stops until something posts
			// scanRunnable again.
			AppLogger.errorWithThrowable(exception);
			activity.errorReporter.logException(exception);
			AppLogger.errorWithThrowable(exception);
		}
	}
}
