/*
 * Checks the fingerprint device on the owner's handler: when a vendor name is stored, a USB device
 * is attached and the stored USB flag is "true", it initialises the vendor with the fragment's
 * views and scan callback, otherwise it shows the plug-in prompt and marks the device missing.
 * When AppState.delayDeviceCheck is set, it clears the flag and re-posts itself 10000 ms later
 * instead of checking.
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
 * Background runnable verifying USB vendor state.
 */
class UsbVendorCheckTask implements Runnable {
    final SubscriberVerificationFragment owner;

    UsbVendorCheckTask(SubscriberVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // The 10000 ms wait runs only while usbDelayPending is set. The flag is cleared and
            // this check is posted again 10000 ms later, without blocking the handler thread.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                owner.handler.postDelayed(this, 10000L);
                return;
            }

            // vendorName is copied to the owner before the null check, so a missing stored value
            // clears it and skips device handling entirely, plug-in prompt included.
            owner.vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
            String usbFlag = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");

            if (owner.vendorName != null) {
                // Any attached USB device counts as present, not only the scanner.
                boolean hasDevice = !((UsbManager)owner.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty();
                // The stored flag must equal "true" exactly, in lower case.
                if (hasDevice && usbFlag != null && usbFlag.equals("true")) {
                    FingerPrintController controller = new FingerPrintController(
                            owner.getActivity(),
                            owner.vendorName,
                            owner.scanCallback,
                            owner.deviceStateText,
                            owner.fingerPrintImage,
                            owner.fingerPrintScanner);
                    // The owner's paused state is passed on, and any result other than the success
                    // resource string is shown as an error dialog.
                    String result = controller.initVendor(owner.paused);
                    if (!result.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
                        owner.showErrorDialog(result);
                    }
                } else {
                    owner.deviceStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));
                    owner.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    // Set only on this branch, never cleared here.
                    owner.deviceMissing = true;
                }
            }
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
        // This runs after every outcome except the delayed repost, including a null vendor name
        // and an exception, so scanRetryTask is posted 5000 ms later.
        owner.handler.postDelayed(owner.scanRetryTask, 5000L);
    }
}
