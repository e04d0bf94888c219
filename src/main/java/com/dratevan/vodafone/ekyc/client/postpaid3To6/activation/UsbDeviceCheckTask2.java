/*
 * Checks the biometric device and re-posts the screen's pollRunnable on the screen's handler,
 * forming a repeating poll. Each run reads the stored vendor name and USB connection flag. With a
 * vendor set, it either shows the plug-in prompt and marks the device as not registered, or
 * initialises the vendor through FingerPrintController and shows an error dialog when the result
 * is not the success string.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class UsbDeviceCheckTask2 implements Runnable {
    final SubscriberVerificationFragment screen;

    UsbDeviceCheckTask2(SubscriberVerificationFragment screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        try {
            UsbManager usbManager;
            // A one-time delay request: the flag is cleared, this check is skipped, and the next
            // run is scheduled after 10000 ms instead of 5000.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                screen.handler.postDelayed(screen.pollRunnable, 10000);
                return;
            }
            screen.vendorName = SecurePreferenceHelper.getSecureString(screen.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(screen.getActivity(), "usbConnect");

            // With no stored vendor, nothing is checked, but the next run is still scheduled.
            if (screen.vendorName != null) {
                usbManager = (UsbManager) screen.getActivity().getSystemService(Context.USB_SERVICE);
                // The device counts as absent if the USB manager lists no devices or usbConnect is
                // not exactly true.
                if (usbManager.getDeviceList().isEmpty() || usbConnect == null || !usbConnect.equals("true")) {
                    screen.fingerPrintStateText.setText(screen.getResources().getString(R.string.plug_in_the_device));
                    screen.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(screen.getActivity(), screen.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    screen.deviceNotRegistered = true;
                } else {
                    FingerPrintController fpController = new FingerPrintController(screen.getActivity(), screen.vendorName,
                            screen.fingerPrintDevice, screen.fingerPrintStateText, screen.fingerPrintImage, screen.fingerPrintScanner);
                    // The screen's paused flag is passed through to initVendor, and any returned
                    // text other than the success resource is shown as an error.
                    String result = fpController.initVendor(screen.paused);

                    if (!result.equalsIgnoreCase(screen.getResources().getString(R.string.check_init_vendor_successfully))) {
                        screen.showErrorDialog(result);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        // Also reached after an exception, so a failing check does not end the 5000 ms poll.
        screen.handler.postDelayed(screen.pollRunnable, 5000);
    }
}
