/*
 * Checks for the biometric reader on the refund screen. It reads the stored vendor name into
 * activity.deviceName. When one is stored, it either asks the activity to check the connection or
 * shows a plug-in prompt, image and toast. In every case it posts activity.scanRunnable on the
 * activity's handler 5000 ms later.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class UsbDeviceCheckTask implements Runnable {
    private final ActivityRefundOnRejection activity;

    UsbDeviceCheckTask(ActivityRefundOnRejection activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.deviceName = SecurePreferenceHelper.getSecureString(activity, "vendorName");
        String usbStatus = SecurePreferenceHelper.getSecureString(activity, "usbConnect");

        if (activity.deviceName != null) {
            // Both a non-empty USB device list and a stored usbConnect value of exactly "true" are
            // needed. A device that is attached while usbConnect is "false" still gets the plug-in
            // prompt.
            if ((!((UsbManager) activity.getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty()) && (usbStatus!=null && usbStatus.equals("true"))) {

                activity.checkDeviceConnection();
            } else {
            	activity.deviceStateText.setText(activity.getResources().getString(R.string.plug_in_the_device));
            	activity.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                Toast.makeText(activity, activity.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
            }
        }
        // This runs even when no vendor name is stored and nothing else happened.
        activity.handler.postDelayed(activity.scanRunnable, 5000);
    }
}
