/*
 * Polls the fingerprint reader's connection state for a SubscriberConsentFragment and reposts
 * itself on the fragment's handler every 5000 ms until stopPolling removes it. Each run reads the
 * vendor name and a USB-connected flag from secure preferences. If no vendor is stored, it only
 * reschedules. If a vendor is stored, it puts the screen in its plug-in state unless a USB device
 * is attached and the flag is "true"; in that case the fragment's checkDeviceSupport chooses the
 * scanner and updates the prompt.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

class DeviceCheckTask implements Runnable {

    final SubscriberConsentFragment fragment;

    DeviceCheckTask(SubscriberConsentFragment subscriberConsentFragment) {
        fragment = subscriberConsentFragment;
    }

    @Override
    public void run() {
        // Written into the fragment field so checkDeviceSupport, onPause and onDestroy see the
        // value from the latest poll.
        fragment.vendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                                                                    "vendorName");

        String isUsbConnect = SecurePreferenceHelper.getSecureString(fragment.getActivity(),
                                                                    "usbConnect");

        if (fragment.vendorName != null) {

            UsbManager manager = (UsbManager) fragment.getActivity().getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
            // Any one of these conditions is enough for the plug-in prompt. For example, a device
            // that is attached while the stored flag is "false" still shows "plug in" and a toast
            // on every 5-second tick.
            if (deviceList.isEmpty() || isUsbConnect == null || !isUsbConnect.equals("true")) {
                fragment.deviceStateText.setText(fragment.getResources().getString(R.string.plug_in_the_device));
                fragment.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
                Toast.makeText(fragment.getActivity(),
                        fragment.getResources().getString(R.string.biometric_device_not_connected),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Reached only with a stored vendor, at least one attached USB device and the flag
                // equal to "true".
                fragment.checkDeviceSupport();
            }
        }
        // Check the device again every five seconds
        fragment.handler.postDelayed(fragment.deviceCheckTask, 5000L);
    }
}
