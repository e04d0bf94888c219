package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * One device check per run. retryRunnable is always posted again (10000 ms later when the settle
 * delay is pending, otherwise 5000 ms later), even after an exception,
 * so checking repeats until that post is cancelled.
 */
class DeviceStatusPoller implements Runnable {

    final ForeignConsentFragment fragment;

    DeviceStatusPoller(ForeignConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            // Give the device time to settle once before polling it
            if (AppState.delayDeviceCheck) {
                // The flag clears before the 10 s wait, so the wait happens once per reset.
                AppState.delayDeviceCheck = false;
                fragment.uiHandler.postDelayed(fragment.retryRunnable, 10000L);
                return;
            }
            fragment.deviceVendor = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "usbConnect");
            // Nothing is checked or shown until a vendor name has been stored.
            if (fragment.deviceVendor != null) {
                UsbManager usbManager = (UsbManager) fragment.getActivity().getSystemService(Context.USB_SERVICE);
                // The device counts as attached only when the USB device list is non-empty and the
                // stored "usbConnect" equals "true". Otherwise the UI shows the plug-in prompt and
                // a toast, and scannerIdle is set.
                if (!usbManager.getDeviceList().isEmpty() && usbConnect != null && usbConnect.equals("true")) {
                    FingerPrintController fingerprintController = new FingerPrintController(fragment.getActivity(), fragment.deviceVendor, fragment.fingerPrintListener, fragment.deviceStateText, fragment.fingerPrintIcon, fragment.fingerPrintManager);
                    String initResult = fingerprintController.initVendor(fragment.paused);
                    // Any initVendor result other than the success string is shown in a session
                    // dialog.
                    if (!initResult.equalsIgnoreCase(fragment.getResources().getString(R.string.check_init_vendor_successfully)))
                        fragment.showSessionDialog(initResult);
                } else {
                    fragment.deviceStateText.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                    fragment.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    fragment.scannerIdle = true;
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        fragment.uiHandler.postDelayed(fragment.retryRunnable, 5000L);
    }
}
