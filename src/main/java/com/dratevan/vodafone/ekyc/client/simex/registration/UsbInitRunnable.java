/*
 * Runnable for the verification screen that checks the USB biometric device and then schedules the
 * fragment's scanTask. The shared AppState.delayDeviceCheck flag can defer it once by 10 seconds.
 * Then, when any USB device is attached and the stored usbConnect is "true", it initialises the
 * vendor through FingerPrintController using the fragment's fingerprint views. Otherwise it shows
 * the plug-in prompt and sets deviceNotRegistered. scanTask is posted 5 seconds later on every
 * path except the deferred one, which reposts this runnable instead.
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

import java.util.HashMap;

class UsbInitRunnable implements Runnable
{

    final SubscriberVerificationFragment fragment;

    UsbInitRunnable(SubscriberVerificationFragment fragment)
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
            if(AppState.delayDeviceCheck)
            {
                // One-off 10 s wait, posted on the handler so the calling thread is not blocked.
                AppState.delayDeviceCheck = false;
                fragment.uiHandler.postDelayed(this, 10000L);
                return;
            }
            // The vendor name is stored on the fragment; when it is null, all device checks are
            // skipped but scanTask is still scheduled.
            fragment.vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
            if(fragment.vendorName != null)
            {
                UsbManager musbManager = (UsbManager)fragment.getActivity().getSystemService(Context.USB_SERVICE);
                HashMap outputDevice = musbManager.getDeviceList();
                // Any attached USB device passes the check; which device it is does not matter.
                // usbConnect must be exactly lowercase "true".
                if(!outputDevice.isEmpty() && usbConnect != null && usbConnect.equals("true"))
                {
                    FingerPrintController controller = new FingerPrintController(fragment.getActivity(), fragment.vendorName, fragment.fingerPrintDevice, fragment.fingerPrintStatus, fragment.fingerPrintIcon, fragment.fingerPrintScanner);
                    String result = controller.initVendor(fragment.paused);
                    // Only a result other than check_init_vendor_successfully, compared ignoring
                    // case, shows the session dialog with the result text.
                    if(!result.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully)))
                        fragment.showSessionDialog(result);
                } else
                {
                    fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
                    // The device is then marked as not registered.
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_LONG).show();
                    fragment.deviceNotRegistered = true;
                }
            }
        }
        catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
        // Sits outside the try, so scanTask is rescheduled even after an exception.
        fragment.uiHandler.postDelayed(fragment.scanTask, 5000L);
    }
}
