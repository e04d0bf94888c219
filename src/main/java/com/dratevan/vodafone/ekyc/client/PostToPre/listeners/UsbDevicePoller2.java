package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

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

/**
 * One pass of the fingerprint device check for the subscriber consent screen. Every pass that checks
 * the device ends by posting host.timeoutRunnable 5 s later.
 */
class UsbDevicePoller2 implements Runnable {
    final SubscriberConsentFragment host;

    UsbDevicePoller2(SubscriberConsentFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            FingerPrintController fpc;
            // The 10 s wait happens only once; clearing the flag stops later passes from waiting.
            // The wait is a delayed repost of this pass, so the handler thread is not blocked.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                host.handler.postDelayed(this, 10000);
                return;
            }
            host.deviceVendor = SecurePreferenceHelper.getSecureString(host.getActivity(), "vendorName");
            String usbConnectionStateCache = SecurePreferenceHelper.getSecureString(host.getActivity(), "usbConnect");
            // With no stored vendor name nothing is checked, but the post at the end still
            // happens.
            if (host.deviceVendor != null) {
                UsbManager manager = (UsbManager) host.getActivity().getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> devicelist = manager.getDeviceList();
                // Initialisation needs both a non-empty USB device list and a cached "usbConnect"
                // value of "true"; if either is missing, the device is treated as not connected.
                if (!(devicelist.isEmpty()) && (usbConnectionStateCache != null) && (usbConnectionStateCache.equals("true"))) {
                    fpc = new FingerPrintController(host.getActivity(), host.deviceVendor, host.fingerPrintDevice, host.statusText, host.fingerPrintIcon, host.morphoSensor);
                    String result = fpc.initVendor(host.paused);
                    // Only a result other than the success string is shown to the user.
                    if (!result.equalsIgnoreCase(host.getResources().getString(R.string.check_init_vendor_successfully))) {
                        host.showMessage(result);
                    }
                } else {
                    host.statusText.setText(host.getResources().getString(R.string.plug_in_the_device));
                    host.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(host.getActivity(), host.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    host.fingerNotCaptured = true;
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        // This sits outside the try, so the next pass is posted even after an exception.
        host.handler.postDelayed(host.timeoutRunnable, 5000);
    }
}
