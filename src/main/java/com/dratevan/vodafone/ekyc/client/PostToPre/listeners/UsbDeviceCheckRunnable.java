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
 * One pass of the biometric device check. Every pass ends by scheduling scanRunnable again, after
 * 10 s when a delay was requested and after 5 s otherwise.
 */
class UsbDeviceCheckRunnable
        implements Runnable {

    final SubscriberVerificationFragment screen;

    UsbDeviceCheckRunnable(SubscriberVerificationFragment fragment) {
        this.screen = fragment;
    }

    @Override
    public void run() {
        try {
            // Wait once before checking the device when a delay was requested
            if (AppState.delayDeviceCheck) {
                // Schedules the check again in 10 s without blocking the running thread. The flag
                // is cleared so the delay happens only once.
                AppState.delayDeviceCheck = false;
                screen.handler.postDelayed(screen.scanRunnable, 10000);
                return;
            }
            screen.vendorName = SecurePreferenceHelper.getSecureString(screen.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(screen.getActivity(), "usbConnect");
            // With no saved vendor nothing is checked, but the check is still rescheduled.
            if (screen.vendorName != null) {
                UsbManager usbManager = (UsbManager) screen.getActivity().getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                // The device counts as connected only if a USB device is attached and "usbConnect"
                // is exactly "true".
                if (deviceList.isEmpty() || usbConnect == null || !usbConnect.equals("true")) {
                    screen.fingerStatusText.setText(screen.getResources().getString(R.string.plug_in_the_device));
                    screen.fingerScanButton.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(screen.getActivity(), screen.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                } else {
                    String initVendorStatus = (new FingerPrintController(screen.getActivity(), screen.vendorName, screen.fingerPrintCallback, screen.fingerStatusText, screen.fingerScanButton, screen.morphoDevice)).initVendor(screen.paused);
                    // Any init status other than the success text is shown as an error.
                    if (!initVendorStatus.equalsIgnoreCase(screen.getResources().getString(R.string.check_init_vendor_successfully))) {
                        screen.showError(initVendorStatus);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are only logged. The repost sits outside the try, so polling continues
            // after a failure.
            AppLogger.errorWithThrowable(e);
        }

        // Check the device again later
        screen.handler.postDelayed(screen.scanRunnable, 5000);
    }
}
