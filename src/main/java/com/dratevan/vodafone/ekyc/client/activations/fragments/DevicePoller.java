/*
 * Checks for an attached USB scanner and initialises the stored vendor, then reposts itself on the
 * fragment's Handler every 5 s until stopPolling removes it. Each run reads vendorName and
 * usbConnect from secure preferences and writes vendorName and canRetry back into the fragment.
 * Failed initialisation is shown through the fragment's message dialog. An absent device switches
 * the screen to the plug-in state.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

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

class DevicePoller implements Runnable {

    /**
     * The poller reads and writes the fragment's package-private fields directly, so both must
     * stay in the same package.
     */
    final BiometricRegistrationFragment registrationFragment;
    DevicePoller(BiometricRegistrationFragment fragment){
        this.registrationFragment = fragment;
    }

    @Override
    public void run() {
        try {
            // A one-time 10 s wait, done by reposting this poller instead of blocking the thread.
            // The flag is cleared so later polls start at once.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                registrationFragment.handler.postDelayed(registrationFragment.devicePoller, 10000);
                return;
            }
            // vendorName is refreshed on every run, so a vendor changed in preferences is picked
            // up on the next poll; with no vendor nothing is checked, but the chain still
            // continues.
            registrationFragment.vendorName = SecurePreferenceHelper.getSecureString(registrationFragment.getActivity(), "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(registrationFragment.getActivity(), "usbConnect");

            if(registrationFragment.vendorName != null ){

                UsbManager usbManager = (UsbManager) registrationFragment.getActivity().getSystemService(Context.USB_SERVICE);
                HashMap<String, UsbDevice> list = usbManager.getDeviceList();

                // Requires any USB device to be attached and the usbConnect preference to be
                // exactly "true"; the device list is not filtered by vendor.
                if (!list.isEmpty() && usbConnect != null && usbConnect.equals("true")) {

                    FingerPrintController fpController = new FingerPrintController(registrationFragment.getActivity(), registrationFragment.vendorName, registrationFragment.fingerPrintDevice, registrationFragment.deviceStateText, registrationFragment.fingerPrintIcon, registrationFragment.fingerPrintController);

                    // The paused flag is passed so initialisation can act on the fragment's pause
                    // state.
                    final String response = fpController.initVendor(registrationFragment.paused);

                    if (!response.equalsIgnoreCase(registrationFragment.getResources().getString(R.string.check_init_vendor_successfully))) {
                        // Any response other than the success string is shown in the fragment's
                        // message dialog.
                        registrationFragment.showMessage(response);
                    }
                } else {
                    registrationFragment.deviceStateText.setText(registrationFragment.getResources().getString(R.string.plug_in_the_device));
                    registrationFragment.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(registrationFragment.getActivity(), registrationFragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    // With no device, canRetry is set to true and the plug-in icon and text
                    // replace any earlier state.
                    registrationFragment.canRetry = true;
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and the chain still continues, because the repost below is
            // outside the try.
            AppLogger.errorWithThrowable(e);
        }

        // Poll again after five seconds
        registrationFragment.handler.postDelayed(registrationFragment.devicePoller, 5000);
    }
}
