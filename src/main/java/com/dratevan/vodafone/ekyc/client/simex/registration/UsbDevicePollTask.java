/*
 * Checks, on the fragment's handler, whether a fingerprint scanner is attached and ready, then
 * schedules the fragment's scanTimeoutRunnable. It reads the vendor name and a usbConnect flag
 * from secure preferences. With a vendor name set, an empty USB device list or a flag other than
 * "true" shows a plug-in prompt and a toast. Otherwise a FingerPrintController is built for that
 * vendor and initialised, and any result other than the success string is shown in an error
 * dialog. Exceptions are logged through the fragment.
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

class UsbDevicePollTask implements Runnable {

    final RetailerVerificationFragment fragment;

    UsbDevicePollTask(RetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (AppState.delayDeviceCheck) {
                // Reposts this task 10 s later instead of running now. Clearing the flag means only the first run
                // after it is set waits.
                AppState.delayDeviceCheck = false;
                fragment.handler.postDelayed(this, 10000);
                return;
            }
            // Stored on the fragment so later code uses the vendor read in this run.
            fragment.scannerName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");

            String usbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
            // With no vendor name stored, no device check happens, but the timeout below is still
            // posted.
            if (fragment.scannerName != null) {
                // Any one of three conditions shows the plug-in prompt: no USB devices, no
                // usbConnect value, or a value other than "true".
                if (((UsbManager) fragment.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList()
                        .isEmpty() || usbConnect == null || !usbConnect.equals("true")) {
                    fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(
                            fragment.getActivity(),
                            fragment.getResources().getString(R.string.biometric_device_not_connected),
                            Toast.LENGTH_LONG).show();
                    fragment.deviceAvailable = true;

                } else {
                    // A new controller is created on each run, and initVendor receives the
                    // fragment's paused state.
                    String initResultStr = new FingerPrintController(fragment.getActivity(), fragment.scannerName,
                            fragment.fingerPrintListener, fragment.fingerPrintStateView, fragment.fingerPrintImage,
                            fragment.fingerPrintScanner).initVendor(fragment.paused);
                    if (!initResultStr.equalsIgnoreCase(fragment.getResources().getString(
                            R.string.check_init_vendor_successfully))) {
                        fragment.showErrorDialog(initResultStr);
                    }
                }
            }
            // Posted 5 s after each completed check, including the plug-in case; the delayed run
            // above returns before reaching this line.
            fragment.handler.postDelayed(fragment.scanTimeoutRunnable, 5000);

        } catch (Exception e) {
            fragment.errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
        }
    }
}
