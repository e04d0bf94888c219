package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Polls the biometric reader for SubscriberDetailsFragment. Every run, even one that threw, posts
 * scanRunnable again five seconds later, or ten seconds later for the run that clears the splash flag.
 */
class IrisVendorCheckRunnable implements Runnable {
    final SubscriberDetailsFragment fragment;

    IrisVendorCheckRunnable(SubscriberDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Only the first run that sees the shared splash flag defers the check by ten seconds.
            // It clears the flag.
            if(AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                fragment.handler.postDelayed(fragment.scanRunnable, 10000L);
                return;
            }
            fragment.vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
            // Without a stored vendor name the run does nothing but reschedule.
            if(fragment.vendorName != null) {
                // Initialises the vendor only when a USB device is attached and usbConnect is
                // exactly "true". Otherwise shows the plug-in prompt and sets deviceNotRegistered.
                if(!((UsbManager)fragment.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty() && usbConnect != null && usbConnect.equals("true")) {
                    String initResult = (new FingerPrintController(fragment.getActivity(), fragment.vendorName, fragment.fingerPrintDeviceManager, fragment.fingerPrintStateText, fragment.fingerPrintImage, fragment.fingerPrintScanner)).initVendor(fragment.paused);
                    // Any result other than the success text, compared ignoring case, is shown as
                    // an error.
                    if(!initResult.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully))) {
                    	 fragment.showError(initResult);
                    }
                } else {
                    fragment.fingerPrintStateText.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    fragment.deviceNotRegistered = true;
                }
            }
        }
        catch(Exception exception) {
        	AppLogger.errorWithThrowable(exception);
        }
        // Check the biometric device again in five seconds
        fragment.handler.postDelayed(fragment.scanRunnable, 5000L);
    }
}
