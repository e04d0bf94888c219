/*
 * Runnable for the consent screen that checks the USB biometric device and then schedules the
 * fragment's scanPollTask 5 seconds later. Once AppState.delayDeviceCheck has been seen, the flag
 * is cleared and the run is reposted. With a stored vendor name, any attached USB device and
 * usbConnect equal to "true", it initialises the vendor through FingerPrintController and shows
 * the session dialog on any result other than success. Otherwise it shows the plug-in prompt and a
 * not-connected toast, and sets fingerprintEnabled.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class VendorInitRunnable implements Runnable
{

	final SubscriberConsentFragment fragment;

	VendorInitRunnable(SubscriberConsentFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		try
		{
			// Wait once before initialising the vendor device when the flag is set
			if (AppState.delayDeviceCheck)
			{
				// This is a one-off 10 s wait, done by reposting this runnable instead of blocking
				// the thread. The flag is cleared so the reposted run proceeds.
				AppState.delayDeviceCheck = false;
				fragment.handler.postDelayed(this, 10000L);
				return;
			}
			// A null vendor name skips the device checks, but scanPollTask is still scheduled
			// below.
			fragment.vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
			String usbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
			if (fragment.vendorName != null)
			{
				UsbManager musbManager = (UsbManager) fragment.getActivity().getSystemService(Context.USB_SERVICE);
				HashMap outputDevice = musbManager.getDeviceList();
				// Any attached USB device counts, and usbConnect is compared case-sensitively.
				if (!outputDevice.isEmpty() && usbConnect != null && usbConnect.equals("true"))
				{
					FingerPrintController controller = new FingerPrintController(fragment.getActivity(), fragment.vendorName, fragment
							.fingerprintDevice, fragment.deviceStateText, fragment.fingerprintImage, fragment.fingerprintScanner);
					// The fragment's paused flag is passed into vendor initialisation.
					String result = controller.initVendor(fragment.paused);
					if (!result.equalsIgnoreCase(fragment.getResources().getString(
							com.dratevan.vodafone.ekyc.client.R.string.check_init_vendor_successfully)))
					{
						fragment.showSessionDialog(result);
					}
				}
				else
				{
					fragment.deviceStateText.setText(fragment.getResources().getString(
							com.dratevan.vodafone.ekyc.client.R.string.plug_in_the_device));
					fragment.fingerprintImage.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.drawable.plug_in);
					Toast.makeText(fragment.getActivity(),
							fragment.getResources().getString(com.dratevan.vodafone.ekyc.client.R.string.biometric_device_not_connected),
							Toast.LENGTH_LONG).show();
					// Set to true in the not-connected branch only.
					fragment.fingerprintEnabled = true;
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}
		// Outside the try, so it runs after an exception too; only the deferred branch returns
		// before reaching it.
		fragment.handler.postDelayed(fragment.scanPollTask, 5000L);
	}
}
