/*
 * Checks, on the activity's handler, whether a biometric device is attached and initialises it if
 * so. Each run reads the vendor name and the USB flag from secure preferences and stores the
 * vendor in activity.vendorName. With a vendor set, a non-empty USB device list plus a "true" flag
 * builds a FingerPrintController over the activity's fingerprint views; otherwise the plug-in
 * prompt and a toast are shown. A run that neither throws nor defers ends by posting
 * activity.scanRunnable 5 s later.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class UsbDeviceCheckTask implements Runnable
{

    final AddAgentWithRetailerVerifActivity activity;

    UsbDeviceCheckTask( AddAgentWithRetailerVerifActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            // One-time 10 s wait when the flag is set; clearing it means later runs skip the wait.
            // The wait is done by re-posting this task on the handler rather than blocking the thread.
            if (AppState.delayDeviceCheck)
            {
                AppState.delayDeviceCheck = false;
                activity.handler.postDelayed(this, 10000);
                return;
            }
            // A null vendor skips all device handling, and the run goes straight to scheduling
            // scanRunnable.
            activity.vendorName = SecurePreferenceHelper.getSecureString(activity, "vendorName");
            String usbConnect = SecurePreferenceHelper.getSecureString(activity, "usbConnect");
            if (activity.vendorName != null)
            {
                UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
                // All three conditions are needed; an attached device with usbConnect absent or
                // set to anything but "true" is treated as not connected.
                if (!manager.getDeviceList()
                        .isEmpty() && (usbConnect != null) && usbConnect.equals("true"))
                {
                    FingerPrintController fingerPrintController = new FingerPrintController(activity,
                                                                                            activity.vendorName,
                                                                                            activity.fingerPrintDevice,
                                                                                            activity.fingerPrintDeviceState,
                                                                                            activity.fingerPrintImageView,
                                                                                            activity.fingerPrintScanner);

                    // initVendor receives activity.activityPaused and returns a status string;
                    // anything other than the check_init_vendor_successfully text, compared
                    // ignoring case, is shown in an error dialog.
                    String errors = fingerPrintController.initVendor(activity.activityPaused);
                    if (!errors
                            .equalsIgnoreCase(activity.getResources()
                                                      .getString(R.string.check_init_vendor_successfully)))
                    {
                        activity.showErrorDialog(errors);
                    }
                } else
                {
                    activity.fingerPrintDeviceState
                            .setText(activity.getResources().getString(R.string.plug_in_the_device));
                    activity.fingerPrintImageView.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(activity.getApplicationContext(),
                                   activity.getResources()
                                           .getString(R.string.biometric_device_not_connected),
                                   Toast.LENGTH_SHORT).show();
                }

            }

            activity.handler.postDelayed(activity.scanRunnable, 5000);

        }
        catch (Exception ex)
        {
            // A thrown exception skips the post of scanRunnable, so this run schedules nothing
            // further and the error is only logged.
            activity.errorLogger.logException(ex);
            AppLogger.errorWithThrowable(ex);
            AppLogger.errorWithThrowable(ex);
        }

    }
}
