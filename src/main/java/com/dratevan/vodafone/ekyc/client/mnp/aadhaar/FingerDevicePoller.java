/*
 * Polls for an attached USB biometric device for the biometric consent screen, on the fragment's
 * handler. Each pass reads the stored vendorName and usbConnect values. If a device is listed and
 * usbConnect is "true", it builds a FingerPrintController bound to the fragment's views and
 * initialises the vendor. Otherwise it shows the plug-in prompt. Other code can push back one pass
 * through the shared AppState.delayDeviceCheck flag.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.HashMap;

/**
 * Checks whether the biometric device is attached. After each run it posts the fragment's
 * scanRunnable again 5000 ms later, or 10000 ms later when the delay flag is raised.
 */
class FingerDevicePoller implements Runnable {
  final BiometricConsentFragment fragment;

  FingerDevicePoller(BiometricConsentFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    try {

      // The flag is cleared as it is read, so it delays only one pass. The early return skips the
      // 5000 ms repost at the end, so just one follow-up is queued.
      if (AppState.delayDeviceCheck) {
        AppState.delayDeviceCheck = false;
        this.fragment.handler.postDelayed(this.fragment.scanRunnable, 10000);
        return;
      }
      this.fragment.vendorName =
          SecurePreferenceHelper.getSecureString(this.fragment.getActivity(), "vendorName");
      String connect = SecurePreferenceHelper.getSecureString(this.fragment.getActivity(), "usbConnect");
      // With no stored vendor, nothing is checked and only the repost runs.
      if (this.fragment.vendorName != null) {
        UsbManager manager1 =
            (UsbManager) this.fragment.getActivity().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager1.getDeviceList();
        // A device counts as present only if USB lists at least one device and usbConnect is
        // exactly "true". A null or any other value takes the plug-in branch.
        if (!deviceList.isEmpty() && connect != null && connect.equals("true")) {

          FingerPrintController devicePoller =
              new FingerPrintController(this.fragment.getActivity(), this.fragment.vendorName,
                  this.fragment.fingerPrintDevice,
                  this.fragment.deviceStateView , this.fragment.fingerPrintIcon,
                  this.fragment.fingerPrintManager);
          // Any result other than the success string is shown as an error dialog.
          String polContoller = devicePoller.initVendor(this.fragment.paused);
          if (!polContoller
              .equalsIgnoreCase(this.fragment.getResources().getString(
                  R.string.check_init_vendor_successfully))) {
            this.fragment.showErrorDialog(polContoller);
          }
        } else {
          this.fragment.deviceStateView
              .setText(this.fragment.getResources().getString(R.string.plug_in_the_device));
          this.fragment.fingerPrintIcon.setBackgroundResource(R.drawable.plug_in);

          Resources resources = this.fragment.getResources();
          String biometricDeviceNotConnected =
              resources.getString(R.string.biometric_device_not_connected);
          Toast toast =
              Toast.makeText(this.fragment.getActivity(), biometricDeviceNotConnected,
                  Toast.LENGTH_SHORT);
          toast.show();
          // While the device stays unplugged, each pass repeats the prompt and the toast.
          this.fragment.deviceUnregistered = true;
        }
      }
    } catch (Exception exception) {
      AppLogger.errorWithThrowable(exception);
    }
    // This repost sits after the catch, so a pass that throws is logged and still scheduled again.
    this.fragment.handler.postDelayed(this.fragment.scanRunnable, 5000);
  }
}
