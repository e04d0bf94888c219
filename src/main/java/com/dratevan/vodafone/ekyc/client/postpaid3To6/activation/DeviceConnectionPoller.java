/*
 * Checks on a timer whether a USB biometric reader is attached and ready, and shows the result on
 * the owning verification fragment. It reads the stored vendor name and USB flag from secure
 * preferences and asks UsbManager for attached devices. When both say a device is present, it
 * initialises the vendor through FingerPrintController; otherwise it shows the plug-in prompt and
 * sets notRegistered. Each run posts fragment.scanTask back onto fragment.handler, so the check
 * keeps repeating as long as that handler keeps running scanTask. The global
 * AppState.delayDeviceCheck flag is shared state that can defer one cycle.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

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
 * Runnable that looks for a connected biometric reader and reschedules fragment.scanTask 5 seconds
 * later, whether the check succeeds, is skipped or throws; a run with the delay flag set only
 * reschedules it 10 seconds later.
 */
class DeviceConnectionPoller implements Runnable {

    /**
     * Fragment whose handler, scanTask, views, deviceModel and notRegistered fields this poller
     * reads and writes directly.
     */
    final PostpaidRetailerVerificationFragment fragment;

    DeviceConnectionPoller(PostpaidRetailerVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // one-time wait before the first device check
            if (AppState.delayDeviceCheck) {
                // Clearing the global flag first means only the first run after it is set waits 10
                // seconds; the run that follows goes on to the device check.
                AppState.delayDeviceCheck = false;
                fragment.handler.postDelayed(fragment.scanTask, 10000);
                // Returning here skips the 5-second repost at the end, so only one scanTask is
                // queued for this cycle.
                return;
            }

            // The vendor name is kept on the fragment; a null value skips every device check and
            // UI update this cycle, but the poll still repeats.
            fragment.deviceModel = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");

            if (fragment.deviceModel != null) {

                UsbManager musbManager = (UsbManager) fragment.getActivity().getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> deviceList = musbManager.getDeviceList();
                // Both conditions are needed: at least one attached USB device and a stored
                // usbConnect flag equal to exactly "true". A null or any other flag value shows
                // the plug-in prompt even when a device is attached.
                if (!deviceList.isEmpty() && null != usbConnect && usbConnect.equals("true")) {
                    FingerPrintController controller = new FingerPrintController(fragment.getActivity(), fragment.deviceModel,
                            fragment.fingerPrintDevice, fragment.fingerPrintStatus, fragment.fingerPrintImage, fragment.morphoController);
                    String status = controller.initVendor(fragment.paused);
                    // Any status other than the success resource text, compared ignoring case, is
                    // shown to the user as the failure reason.
                    if (!status.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully))) {
                        fragment.showMessage(status);
                    }
                } else {
                    fragment.fingerPrintStatus.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    // Only set to true here; nothing in this class resets it.
                    fragment.notRegistered = true;
                }
            }
        } catch (Exception exc) {
            // Any exception is logged and swallowed, so the repost below still runs.
            AppLogger.errorWithThrowable(exc);
        }
        fragment.handler.postDelayed(fragment.scanTask, 5000);
    }
}
