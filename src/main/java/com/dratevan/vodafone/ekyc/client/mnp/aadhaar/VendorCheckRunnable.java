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
 * Polls the biometric reader for SubscriberConsentFragment. Every run, even one that threw, posts
 * scanRunnable again five seconds later (ten when the splash delay applies), so the check keeps repeating.
 */
class VendorCheckRunnable implements Runnable {
    final SubscriberConsentFragment fragment;

    VendorCheckRunnable(SubscriberConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Only the first run that sees the shared splash flag is put back by ten seconds. It
            // clears the flag so later runs start at once.
            if(AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                fragment.handler.postDelayed(fragment.scanRunnable, 10000L);
                return;
            }
            fragment.vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
            // Without a stored vendor name the run does nothing but reschedule.
            if(fragment.vendorName != null) {
                // The vendor is initialised only when a USB device is attached and the stored
                // usbConnect value is exactly "true". Otherwise the plug-in prompt and a toast are
                // shown.
                if(!((UsbManager)fragment.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty() && usbConnect != null && usbConnect.equals("true")) {
                    String initResult = (new FingerPrintController(fragment.getActivity(), fragment.vendorName, fragment.fingerPrintListener, fragment.fingerPrintStateView, fragment.fingerPrintImage, fragment.fingerPrintScanner)).initVendor(fragment.paused);
                    // initVendor returns a message. Anything other than the success text, compared
                    // ignoring case, is shown as an error.
                    if(!initResult.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully)))
                        fragment.showError(initResult);
                } else {
                    fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    fragment.scanPending = true;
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
