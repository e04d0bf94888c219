/*
 * Polls for the biometric device on the owner's handler, reposting owner.scanRunnable every 5 s.
 * Each run reads the stored vendor name and USB flag. If a vendor is stored, a USB device is
 * attached and the flag is "true", it initialises the vendor through FingerPrintController and
 * shows any init message other than success. Otherwise it shows the plug-in prompt and a toast.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class UsbPollRunnable implements Runnable {
    final SimexRegistrationFragment owner;
    UsbPollRunnable(SimexRegistrationFragment owner) { this.owner = owner; }

	@Override
	public void run() {
		try {

			// A pending retry defers the next check by 10 s, once, then clears the flag.
			if(AppState.delayDeviceCheck){
                AppState.delayDeviceCheck = false;
                owner.handler.postDelayed(owner.scanRunnable, 10000L);
                return;
            }
			// deviceModel is re-read on every run, so a changed vendor takes effect at the next
			// poll.
			owner.deviceModel = SecurePreferenceHelper.getSecureString(owner.getActivity(),"vendorName");
			String usbConnected = SecurePreferenceHelper.getSecureString(owner.getActivity(),"usbConnect");
			// Without a stored vendor, nothing is checked or shown, but polling continues.
			if(owner.deviceModel != null){
				UsbManager usbManager = (UsbManager)owner.getActivity().getSystemService(Context.USB_SERVICE);
				// Both an attached USB device and the stored "true" flag are needed; if either is
				// missing, the plug-in prompt is shown.
				if(!usbManager.getDeviceList().isEmpty() && usbConnected != null && usbConnected.equals("true")) {
					FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity(), owner.deviceModel, owner.fingerPrintListener,
							owner.deviceStateText, owner.fingerPrintIcon, owner.fingerPrintScanner);
					// owner.paused is passed to the vendor initialisation, and the returned text
					// is compared with the success string to decide whether to show it.
					String initMessag = fingerPrintController.initVendor(owner.paused);
					if(!initMessag.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))){
						owner.showSessionDialog(initMessag);
					}
				} else {
					owner.deviceStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));
					owner.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_LONG).show();
				}

			}
			// This repost sits inside the try, so if an exception is thrown earlier in a run, the
			// repost is skipped and that run schedules no further poll.
			owner.handler.postDelayed(owner.scanRunnable, 5000L);
		} catch (Exception exception) {
			owner.errorReporter.logException(exception);
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}
	}
}
