/*
 * Periodic check for the biometric USB device, run through the activity's handler. Each run reads
 * the stored vendor settings. With a vendor set, an empty USB list or a usbConnect value other
 * than true shows a plug-in prompt and toast. A connected device gets a new FingerPrintController
 * initialised, and any non-success status is shown in an error dialog. Each run then posts
 * activity.scanRunnable again after 5 seconds.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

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

class UsbDeviceCheckRunnable implements Runnable {

    final AddAgentByOnlyRetailerAuthActivity activity;

    UsbDeviceCheckRunnable(AddAgentByOnlyRetailerAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // This one-time 10-second wait is cleared once it has run. The wait is a delayed
            // repost, so the thread running this is not blocked.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                activity.handler.postDelayed(activity.scanRunnable, 10000);
                return;
            }
            // vendorName is reread on every run and stored on the activity. When it is null the
            // device check is skipped, but the repost below still happens.
            activity.vendorName = SecurePreferenceHelper.getSecureString(activity, "vendorName");
            final String setVendor = SecurePreferenceHelper.getSecureString(activity, "usbConnect");
            if (activity.vendorName != null) {
                final UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
                final HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                // setVendor must be exactly the string true. Null or any other value counts as not
                // connected, even with devices attached.
                if (deviceList.isEmpty() || (setVendor == null) || !setVendor.equals("true")) {
                    activity.fingerPrintDeviceState.setText(activity.getResources().getString(R.string.plug_in_the_device));
                    activity.fingerPrintImageView.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                } else {
                    // initVendor receives the activity's paused flag.
                    final String status = new FingerPrintController(activity, activity.vendorName, activity.fingerPrintDevice, activity.fingerPrintDeviceState, activity.fingerPrintImageView, activity.fingerPrintScanner).initVendor(activity.paused);
                    if (!status.equalsIgnoreCase(activity.getResources().getString(R.string.check_init_vendor_successfully))) {
                        activity.showErrorDialog(status);
                    }
                }

            }
            // Reached only when nothing above threw, because the catch below logs and does not
            // repost.
            activity.handler.postDelayed(activity.scanRunnable, 5000);
        } catch (final Exception e) {
            activity.errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }

    }
}
