/*
 * Runs one pass of the USB device check, then reposts the owner's devicePollRunnable on
 * owner.handler, so the check repeats until that callback is removed from the handler. Each pass
 * reads vendorName and usbConnect from SecurePreferenceHelper. When a vendor is set, a USB device
 * is listed and usbConnect is "true", it builds a FingerPrintController and initializes the
 * vendor, showing an alert for any result other than the success string. If a vendor is set but
 * those device conditions do not hold, it shows the plug-in prompt and a toast and sets
 * deviceReady.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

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
 * Runnable that polls the USB biometric device state, initializing the vendor
 * when a device is connected, and reposts the device poll after a fixed interval.
 */
class IrisDevicePoller implements Runnable {

    final RetailerVerificationFragment owner;

    IrisDevicePoller(RetailerVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // After a USB attach this reposts the poll 10 seconds later before reading
            // device state. Clearing the flag limits the wait to once per attach.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                owner.handler.postDelayed(owner.devicePollRunnable, 10000);
                return;
            }

            // Stored on the owner on every pass, so other code sees the latest saved vendor name.
            owner.vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");

            // A null vendorName skips the whole check, but the pass still reposts after 5 seconds.
            if (owner.vendorName != null) {
                UsbManager mUsbManager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
                // All three conditions must hold; a listed device with usbConnect unset or
                // anything other than "true" is treated as not connected.
                if (!deviceList.isEmpty() && usbConnect != null && usbConnect.equals("true")) {
                    // A new controller is built on every pass, so initVendor runs every 5 seconds
                    // while the device stays connected.
                    FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity(), owner.vendorName, owner.scannerCallback, owner.fingerPrintDeviceState, owner.fingerScanButton, owner.fingerprintScannerManager);
                    String initVendor = fingerPrintController.initVendor(owner.paused);
                    if (!initVendor.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully)))
                        owner.showAlert(initVendor);

                } else {

                    owner.fingerPrintDeviceState.setText(owner.getResources().getString(R.string.plug_in_the_device));
                    owner.fingerScanButton.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    // Set only on the not-connected path; the connected path leaves deviceReady
                    // unchanged.
                    owner.deviceReady = true;

                }
            }
        } catch (Exception e) {
            // Any exception is logged without stopping the loop, because the repost below sits
            // outside the try.
            AppLogger.errorWithThrowable(e);
        }
        // Timing example: after an attach with delayDeviceCheck set, the first real check runs 10
        // seconds later, and later checks follow 5 seconds after each pass ends.
        owner.handler.postDelayed(owner.devicePollRunnable, 5000);
    }
}
