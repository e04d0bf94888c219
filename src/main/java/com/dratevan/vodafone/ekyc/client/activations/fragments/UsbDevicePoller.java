/*
 * Runs a repeating check on the fingerprint device through host.handler. Each run reads the stored
 * vendorName and usbConnect values. With a vendor set, an attached USB device and usbConnect equal
 * to true, it builds a FingerPrintController and initialises the vendor; otherwise it shows the
 * plug-in prompt and sets deviceNotConnected. Every run that passes the delay check reposts
 * host.captureRunnable five seconds later.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Periodic poller that checks for USB fingerprint device connection state.
 */
class UsbDevicePoller implements Runnable {
    final SubscriberDetailsFragment host;

    UsbDevicePoller(SubscriberDetailsFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        try {
            // While AppState.delayDeviceCheck is set, one run clears the flag and reschedules the
            // check 10 seconds later, so later runs poll without the wait.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                host.handler.postDelayed(host.captureRunnable, 10000);
                // Returning here skips the five-second repost at the end, so only the ten-second
                // one is pending.
                return;
            }

            host.vendorName = SecurePreferenceHelper.getSecureString(host.getActivity(), "vendorName");
            String usbEvent = SecurePreferenceHelper.getSecureString(host.getActivity(), "usbConnect");

            // With no stored vendor name nothing is shown, and the run just reschedules.
            if (host.vendorName != null) {
                UsbManager usbManager = (UsbManager) host.getActivity().getSystemService(Context.USB_SERVICE);
                if (!usbManager.getDeviceList().isEmpty()
                        && usbEvent != null
                        && usbEvent.equals("true")) {
                    FingerPrintController controller = new FingerPrintController(host.getActivity(), host.vendorName,
                            host.fingerPrintDevice, host.fingerPrintStatusText, host.fingerPrintImage,
                            host.fingerPrintScanner);
                    // A new controller is built on every run while the device stays attached. Any
                    // result other than the success string is shown as an error dialog.
                    String result = controller.initVendor(host.paused);
                    if (!result.equalsIgnoreCase(host.getResources().getString(R.string.check_init_vendor_successfully))) {
                        host.showErrorDialog(result);
                    }
                } else {
                    host.fingerPrintStatusText.setText(host.getResources().getString(R.string.plug_in_the_device));
                    host.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(host.getActivity(),
                            host.getResources().getString(R.string.biometric_device_not_connected),
                            Toast.LENGTH_SHORT).show();
                    host.deviceNotConnected = true;
                }
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
        // This repost sits outside the try, so polling continues even after an exception.
        host.handler.postDelayed(host.captureRunnable, 5000);
    }
}
