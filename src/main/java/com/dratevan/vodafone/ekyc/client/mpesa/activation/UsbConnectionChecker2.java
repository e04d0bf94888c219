/*
 * A repeating check posted on MpesaFragment's handler. It reloads the stored vendor name, and when
 * one is set it inspects the USB device list and the stored usbConnect flag. With a device
 * attached and the flag equal to "true" it calls checkDevice; otherwise it shows a plug-in prompt,
 * icon and short toast. Finally it reposts the fragment's scanRunnable.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class UsbConnectionChecker2 implements Runnable {
    final MpesaFragment owner;

    UsbConnectionChecker2(MpesaFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.deviceName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
        String usbConnect = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");
        if (owner.deviceName != null) {
            UsbManager manager = (UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE);
            // Both conditions are required. A device with no "true" flag, or the flag with an
            // empty device list, leads to the plug-in prompt. A missing flag counts as not
            // connected.
            if (!manager.getDeviceList().isEmpty() && usbConnect != null && usbConnect.equals("true")) {
                owner.checkDevice();
            } else {
                owner.fingerPrintStateView.setText(owner.getResources().getString(R.string.plug_in_the_device));
                owner.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);
                Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
            }
        }
        // The repost happens whether or not a vendor name was found, so scanRunnable is scheduled
        // again 5000 ms later on every run.
        owner.handler.postDelayed(owner.scanRunnable, 5000);
    }
}
