/*
 * Runnable that BiometricRegistrationFragment posts on its handler to keep checking the
 * fingerprint device. Each run reads the stored vendorName into agentId. When a vendor is set, an
 * attached USB device plus a stored usbConnect of "true" lead to a FingerPrintController vendor
 * init. Otherwise the screen asks for the device to be plugged in and sets fingerPrintPending.
 * Every run reschedules fingerPrintPoller: after 10,000 ms on the delay path, else after 5,000 ms,
 * even when an exception was caught.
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

class FingerPrintPollTask implements Runnable {
    final BiometricRegistrationFragment fragment;

    FingerPrintPollTask(BiometricRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try
        {		  
            // A pending delay postpones this run by 10,000 ms on the handler. The flag
            // is then cleared, so the delay happens only once.
            if(AppState.delayDeviceCheck)
            {
                AppState.delayDeviceCheck = false;
                fragment.handler.postDelayed(fragment.fingerPrintPoller, 10000);
                return;
            }
        		
            // agentId is overwritten on each run and handed to the controller below. A null vendor
            // skips all device checks, but the task still reschedules.
            fragment.agentId = SecurePreferenceHelper.getSecureString(fragment.getActivity(),"vendorName");
        		  
            //if a vendor is set, check that the device is plugged in before initialising it
            if(fragment.agentId != null) {
                String usb = SecurePreferenceHelper.getSecureString(fragment.getActivity() ,"usbConnect");
                // Both conditions must hold: the USB device list is non-empty and usbConnect
                // equals exactly "true". A null usbConnect counts as not connected.
                if(!((UsbManager)fragment.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty()&&usb!=null&&usb.equals("true")) {
                    //call init
                    String initVendorStatus = new FingerPrintController(fragment.getActivity(), fragment.agentId,fragment.fingerPrintSettings,fragment.deviceStateText,fragment.fingerPrintImage,fragment.morphoFingerPrintScanner).initVendor(fragment.paused);
                    // Any init status other than the success string, compared ignoring case, is
                    // shown through showSessionDialog.
                    if(!initVendorStatus.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully)))
                    {
                        fragment.showSessionDialog(initVendorStatus);
                    }
                }
                else {
                    fragment.deviceStateText.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_LONG).show();
                    // Set to true on every run that finds no device. Nothing in this task resets
                    // it.
                    fragment.fingerPrintPending = true;
                }
            }
        }
        catch(Exception e)
        {
            // The exception is only logged, so control falls through to the 5,000 ms reschedule
            // below.
            AppLogger.errorWithThrowable(e);

        }
        fragment.handler.postDelayed(fragment.fingerPrintPoller, 5000);
    }
}
