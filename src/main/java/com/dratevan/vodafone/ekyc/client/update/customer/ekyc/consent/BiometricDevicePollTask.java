/*
 * Runnable that checks for the biometric scanner whose vendor is saved in secure preferences and
 * starts its vendor initialisation. It shows a plug-in prompt when no USB device is listed or the
 * saved usbConnect flag is not "true"; otherwise it builds a FingerPrintController and calls
 * initVendor. Each normal run ends by posting fragment.pollYourAction after 5000 ms on the
 * fragment's handler. A pending AppState.delayDeviceCheck replaces that run with one repost of
 * this task after 10000 ms.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class BiometricDevicePollTask implements Runnable {

    final RetailerVerificationFragment2 fragment;

    BiometricDevicePollTask(RetailerVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // The 10000 ms wait happens only while a vendor init is flagged as pending. Clearing
            // the flag means later runs skip the wait. The wait reposts this task with a delay
            // instead of blocking the thread that runs it.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                fragment.handler.postDelayed(this, 10000);
                return;
            }
            // deviceName is stored on the fragment, where the capture click handler reads it. A
            // null name skips every device check but still schedules the next poll.
            fragment.deviceName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
            String deviceConnected = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
            if (fragment.deviceName != null) {
                UsbManager usbManager = (UsbManager) fragment.getActivity().getSystemService(Context.USB_SERVICE);
                // Any of three cases counts as not connected: an empty USB device list, a missing
                // flag, or a flag other than exactly "true".
                if (usbManager.getDeviceList().isEmpty() || deviceConnected == null || !deviceConnected.equals("true")) {
                    fragment.deviceStateView.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    // scannerReady is set to true here, and its current value is passed to
                    // initVendor once a device is present.
                    fragment.scannerReady = true;
                } else {
                    FingerPrintController fingerPrintController = new FingerPrintController(fragment.getActivity(), fragment.deviceName,
                            fragment.scannerCallback, fragment.deviceStateView, fragment.fingerPrintIcon,
                            fragment.morphoScanner);

                    String initVendor = fingerPrintController.initVendor(fragment.scannerReady);
                    // initVendor returns a status string. Anything other than the
                    // check_init_vendor_successfully text is shown word for word in an error
                    // dialog.
                    if (!initVendor.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully))) {
                        fragment.showErrorDialog(initVendor);
                    }
                }
            }
            // The repost uses fragment.pollYourAction, not this instance, so the next run is
            // whatever that field holds when the delay ends.
            fragment.handler.postDelayed(fragment.pollYourAction, 5000);
        } catch (Exception e) {
            // An exception ends this run before the repost, so this run schedules no further poll.
            AppLogger.errorWithThrowable(e);
            fragment.errorLogger.logException(e);
        }
    }
}
