/*
 * Repeating check, run on the fragment's handler, that the fingerprint reader is connected and set
 * up. When AppState.delayDeviceCheck is set, a run only clears the flag and re-posts itself after
 * 10 seconds. Otherwise it reads the vendor and USB state from secure storage and shows a plug-in
 * prompt and toast when the reader looks disconnected. If the reader looks connected, it sets up
 * the vendor through FingerPrintController and shows an alert for any result other than the
 * success string. Each non-delayed run ends by posting owner.scanRunnable after 5 seconds.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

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

class UsbDeviceChecker2 implements Runnable {
    final SubscriberConsentFragment owner;

    UsbDeviceChecker2(final SubscriberConsentFragment subscriberConsentFragment) {
        owner = subscriberConsentFragment;
    }

    @Override
    public void run() {
        try {
        	
        	// One-time 10 s wait done by re-posting this check. The flag is cleared first so
        	// later runs skip it.
        	if(AppState.delayDeviceCheck)
        	{
        		AppState.delayDeviceCheck = false;
        		owner.handler.postDelayed(this, 10000);
        		return;
        	}
            // Stored on the fragment, where ConsentUpdateTask also sends deviceVendor with the
            // consent update.
            owner.deviceVendor = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
            final String usbState = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");
            // With no saved vendor nothing is checked, but the next scan is still scheduled.
            if (owner.deviceVendor != null) {

                // Check for StartFingerPrint Device after device is connected.
                final UsbManager manager = (UsbManager) owner.getActivity()
                        .getSystemService(Context.USB_SERVICE);
                final HashMap<String, UsbDevice> usbDeviceMap = manager.getDeviceList();
                // An empty USB device list, or a usbConnect value other than "true", counts as
                // disconnected. For example, a listed device with usbConnect null still shows the
                // plug-in prompt.
                if (usbDeviceMap.isEmpty() || usbState == null || !usbState.equals("true")) {
                    owner.deviceStateText.setText(owner.getResources().getString(R.string.plug_in_the_device));
                    owner.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);
                    final Toast toast = Toast.makeText(owner.getActivity(),
                            owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    final FingerPrintController fingerPrintController = new FingerPrintController(owner.getActivity(),
                            owner.deviceVendor, owner.fingerPrintDevice, owner.deviceStateText,
                            owner.fingerPrintImage, owner.fingerPrintManager);
                    // initVendor receives the fragment's paused flag. The text it returns is
                    // compared, ignoring case, with check_init_vendor_successfully.
                    final String result = fingerPrintController.initVendor(owner.paused);
                    if (!result.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
                        owner.showAlert(result);
                    }
                }
            }
        } catch (final Exception e1) {
            AppLogger.errorWithThrowable(e1);
        }
        // Sits after the try block, so an exception in the check does not stop the polling.
        owner.handler.postDelayed(owner.scanRunnable, 5000);
    }
}
