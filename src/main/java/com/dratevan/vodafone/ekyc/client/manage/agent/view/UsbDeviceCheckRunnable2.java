/*
 * Repeating device check that ends by reposting agents.scanRunnable on agents.handler. Each run
 * reads the stored vendor name and USB flag. With a vendor set, it either shows a plug-in prompt
 * or builds a FingerPrintController and initialises the vendor, showing an error dialog unless
 * that reports success. It then reposts after 5000 ms, so checks repeat every five seconds until
 * the callback is removed.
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

class UsbDeviceCheckRunnable2 implements Runnable
{
    final NewActivityManageAgents agents;

    UsbDeviceCheckRunnable2(NewActivityManageAgents agents)
    {
        this.agents = agents;
    }

    @Override
    public void run()
    {
        // Checks the biometric device connection and reschedules itself.
        try
        {
            // While AppState.delayDeviceCheck is set, the check is reposted once after 10000 ms,
            // and the flag is cleared so later runs don't wait.
            if (AppState.delayDeviceCheck)
            {
                AppState.delayDeviceCheck = false;
                agents.handler.postDelayed(agents.scanRunnable, 10000);
                return;
            }
            // With no stored vendor name, no check is made, and the run only reschedules itself.
            agents.fingerprintVendor = SecurePreferenceHelper.getSecureString(agents, "vendorName");
            String deviceConnectionStatus = null;
            String usbConnect = SecurePreferenceHelper.getSecureString(agents, "usbConnect");

            if (agents.fingerprintVendor != null)
            {
                // Any one of three conditions counts as not connected: an empty USB device list,
                // no stored usbConnect value, or a value other than true.
                if (((UsbManager) agents.getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty() || usbConnect == null || !usbConnect.equals("true"))
                {
                    agents.fingerStatusView.setText(agents.getResources().getString(R.string.plug_in_the_device));
                    agents.scanFingerImage.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(agents.getApplicationContext(), agents.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    FingerPrintController controller = new FingerPrintController(agents, agents.fingerprintVendor, agents.fingerPrintCallback, agents.fingerStatusView, agents.scanFingerImage, agents.fingerPrintScanner);
                    // initVendor receives agents.paused and returns a status text, which is
                    // compared ignoring case with the success string resource.
                    deviceConnectionStatus = controller.initVendor(agents.paused);
                    if (!(deviceConnectionStatus.equalsIgnoreCase(agents.getResources().getString(R.string.check_init_vendor_successfully))))
                    {
                        agents.showDeviceErrorDialog(deviceConnectionStatus);
                    }

                }

            }
            // Not reached when an exception is thrown, so after a failure the check stops
            // repeating until something posts it again.
            agents.handler.postDelayed(agents.scanRunnable, 5000);

        }
        catch (Exception e1)
        {
            AppLogger.errorWithThrowable(e1);
            agents.errorReporter.logException(e1);
            AppLogger.errorWithThrowable(e1);
        }

    }
}
