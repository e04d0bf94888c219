package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * polls every 5 sec to check if usb connected
 */
class UsbDevicePoller implements Runnable {

    final SubscriberDetailsFragment owner;

    UsbDevicePoller(SubscriberDetailsFragment owner) {
        this.owner = owner;
    }

    /**
     * Every run, even one that throws, reposts owner.scanRunnable 5000 ms later on owner.handler
     * (10000 ms for a run that defers the device check).
     * Polling continues until that callback is removed from the handler.
     */
    public void run() {

        try {
            // The first run after waitBeforeDeviceCheck is set defers the device check by 10 s.
            // Clearing the flag keeps later runs from waiting.
            if (AppState.delayDeviceCheck) {
                AppState.delayDeviceCheck = false;
                owner.handler.postDelayed(owner.scanRunnable, 10000);
                return;
            }

            owner.vendorName = SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName");
            String isConnected = SecurePreferenceHelper.getSecureString(owner.getActivity(), "usbConnect");

            // Without a stored vendorName nothing is checked, but polling still continues.
            if (owner.vendorName != null) {
                // A device counts as connected only when the USB device list is non-empty and the
                // stored "usbConnect" value is exactly "true".
                if (!((UsbManager) owner.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty() && isConnected != null && isConnected.equals("true")) {

                    // A new controller is built on every connected poll.
                    FingerPrintController controller = new FingerPrintController(owner.getActivity(),
                            owner.vendorName,
                            owner.fingerPrintReader,
                            owner.deviceStatusText,
                            owner.fingerImageView,
                            owner.fingerPrintScanner);

                    String result = controller.initVendor(owner.paused);
                    // Any result other than the success resource text (ignoring case) is shown as
                    // the device error.
                    if (!result.equalsIgnoreCase(owner.getResources().getString(R.string.check_init_vendor_successfully))) {
                        owner.showMessage(result);
                    }

                } else {
                    owner.deviceStatusText.setText(owner.getResources().getString(R.string.plug_in_the_device));
                    owner.fingerImageView.setBackgroundResource(R.drawable.plug_in);
                    Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
                    // notRegistered is set here and is never set back to false in this class.
                    owner.notRegistered = true;
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        owner.handler.postDelayed(owner.scanRunnable, 5000);
    }
}
