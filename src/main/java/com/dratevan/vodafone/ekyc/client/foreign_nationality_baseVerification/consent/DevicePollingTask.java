/*
 * Polling step that checks for the fingerprint scanner and schedules screen.retryRunnable on
 * screen.handler. Each pass reads the stored vendor name and USB flag from secure preferences.
 * With a vendor set, a USB device attached and the flag true, it builds a FingerPrintController
 * and shows any initialization failure in a dialog. Otherwise it shows the plug-in prompt and
 * marks the scanner not ready. A completed pass schedules the next one after 5 s.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class DevicePollingTask implements Runnable
{
	final RetailerConsentForeignFragment screen;
	DevicePollingTask(RetailerConsentForeignFragment screen) {
		this.screen = screen;
	}

	public void run()
	{
		try
		{
			// After a reset, this defers the check by 10 s once without blocking, then clears
			// the flag so later passes skip the wait.
			if(AppState.delayDeviceCheck)
			{
				AppState.delayDeviceCheck = false;
				screen.handler.postDelayed(screen.retryRunnable, 10000);
				return;
			}


			screen.deviceVendor = SecurePreferenceHelper.getSecureString(screen.getActivity(), "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(screen.getActivity(), "usbConnect");
			// With no stored vendor, the device checks are skipped and only the next poll is
			// scheduled.
			if(screen.deviceVendor != null)
			{
				UsbManager usbManager = (UsbManager) screen.getActivity().getSystemService(Context.USB_SERVICE);
				// Both conditions are needed: at least one attached USB device, and the stored
				// usbConnect flag equal to the string "true". A null flag counts as not connected.
				if(usbManager.getDeviceList().isEmpty() == false && usbConnect != null && usbConnect.equals("true"))
				{
					FingerPrintController fingerprintController = new FingerPrintController(screen.getActivity(), screen.deviceVendor, screen.fingerPrintCallback, 
							screen.fingerDeviceStateView, screen.fingerScanImage, screen.fingerPrintScanner);
					// initVendor receives the screen's paused state. Any status other than the
					// success string is shown as it stands in an error dialog.
					String initializeStatus = fingerprintController.initVendor(screen.paused);
					if(!initializeStatus.equalsIgnoreCase(screen.getResources().getString(R.string.check_init_vendor_successfully)))
					{
						screen.showErrorDialog(initializeStatus);
					}
				}
				else
				{
					screen.fingerDeviceStateView.setText(screen.getResources().getString(R.string.plug_in_the_device));
					screen.fingerScanImage.setBackgroundResource(R.drawable.plug_in);
					Toast.makeText(screen.getActivity(), screen.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
					// The flag is left for the screen to consult, and this pass never sets it back
					// to false.
					screen.scannerNotReady = true;
				}
			}

			// This is reached after both branches and when no vendor is stored, so polling
			// continues every 5 s while passes complete without an exception.
			screen.handler.postDelayed(screen.retryRunnable, 5000);
		}
		catch(Exception e)
		{
			AppLogger.errorWithThrowable(e);
			screen.errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
}
