/*
 * Periodically checks for a USB biometric reader for AadhaarFingerprintFragment, running on the
 * fragment's handler. It reads the saved vendorName and the usbConnect flag from secure
 * preferences. With a vendor saved, a non-empty USB device list and usbConnect set to true, it
 * initializes the vendor through FingerPrintController. Otherwise it shows the plug-in prompt and
 * a toast and sets registrationNeeded.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class UsbDevicePollTask implements Runnable
		{

			@Override
			public void run()
			{
				try
				{
					if (AppState.delayDeviceCheck)
					{
						// A pending delay postpones this run once by 10 seconds without blocking
						// the running thread. The flag is then cleared, so later runs skip the delay.
						AppState.delayDeviceCheck = false;
						fragment.handler.postDelayed(this, 10000);
						return;
					}

					fragment.vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
					String connectedDevice = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
					// With no saved vendor nothing on screen changes, but scanRetryTask is still
					// rescheduled below.
					if (fragment.vendorName != null)
					{
						UsbManager manager = (UsbManager) fragment.getActivity().getSystemService(fragment.getActivity().USB_SERVICE);
						HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
						// Any attached USB device satisfies the list check. usbConnect must equal
						// the string true exactly, and null counts as not connected.
						if (!deviceList.isEmpty() && connectedDevice != null && connectedDevice.equals("true"))
						{
							FingerPrintController fingerPrintController = new FingerPrintController(fragment.getActivity(), fragment.vendorName, fragment.fingerPrintDevice, fragment.fingerPrintStatus, fragment.fingerPrintImage, fragment.fingerPrintScanner);
							// initVendor receives the paused flag. Its result is compared
							// case-insensitively with the success string, and any other result is
							// shown to the user as a message.
							String result = fingerPrintController.initVendor(fragment.paused);

							if (!result.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully)))
								fragment.showMessageDialog(result);

						}
						else
						{
							fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.plug_in_the_device));
							fragment.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
							Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
							fragment.registrationNeeded = true;
						}
					}
				}
				catch (Exception e)
				{
					// Any exception is only logged, so the reschedule below still runs.
					AppLogger.errorWithThrowable(e);
				}
				// What gets posted is scanRetryTask, not this object, so the next poll depends on
				// what the fragment stored there. The delay branch above returns before reaching
				// this line.
				fragment.handler.postDelayed(fragment.scanRetryTask, 5000);
			}

			final AadhaarFingerprintFragment fragment;

			public UsbDevicePollTask(final AadhaarFingerprintFragment fragment) {
				this.fragment=fragment;
			}

		};
