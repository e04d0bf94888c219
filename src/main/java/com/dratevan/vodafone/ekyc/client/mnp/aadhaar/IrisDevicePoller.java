/*
 * Polls for an attached USB biometric device for the agent verification screen, on the fragment's
 * handler. Each pass reads the stored vendor and usbConnect values and checks the USB device list.
 * It then either initialises a FingerPrintController bound to the fragment's listener, text and
 * image views, or shows the plug-in prompt. Each pass schedules scanRunnable again, and
 * AppState.delayDeviceCheck defers one pass by 10000 ms.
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

class IrisDevicePoller implements Runnable {
  final AgentVerificationFragment fragment;

  IrisDevicePoller(AgentVerificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {

    try {
      // The flag is consumed on read. Returning here skips the 5000 ms repost, so only the 10000
      // ms one is queued.
      if (AppState.delayDeviceCheck) {
        AppState.delayDeviceCheck = false;
        this.fragment.handler.postDelayed(this.fragment.scanRunnable, 10000);
        return;
      }
      // The vendor is saved on the fragment as deviceVendor. When it is null, both the check and
      // the UI changes are skipped.
      this.fragment.deviceVendor =
          SecurePreferenceHelper.getSecureString(this.fragment.getActivity(), "vendorName");
      String connect = SecurePreferenceHelper.getSecureString(this.fragment.getActivity(), "usbConnect");
      if (this.fragment.deviceVendor != null) {
        UsbManager manager1 =
            (UsbManager) this.fragment.getActivity().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager1.getDeviceList();
        // The device is treated as connected only if the list is non-empty and usbConnect equals
        // "true". A null takes the else branch.
        if (!deviceList.isEmpty() && connect != null && connect.equals("true")) {

          FingerPrintController devicePoller =
              new FingerPrintController(this.fragment.getActivity(), this.fragment.deviceVendor,
                  this.fragment.fingerPrintListener, this.fragment.deviceStateText,
                  this.fragment.fingerPrintImage, this.fragment.fingerPrintScanner);
          // Uses the fragment's isPaused state. Any result other than the success string goes to
          // an OK dialog.
          String polContoller = devicePoller.initVendor(this.fragment.isPaused);
          if (!polContoller
              .equalsIgnoreCase(this.fragment.getResources().getString(
                  R.string.check_init_vendor_successfully))) {
            this.fragment.showOkDialog(polContoller);
          }
        } else {
          this.fragment.deviceStateText
              .setText(this.fragment.getResources().getString(R.string.plug_in_the_device));
          this.fragment.fingerPrintImage.setBackgroundResource(R.drawable.plug_in);

          Resources resources = this.fragment.getResources();
          String biometricDeviceNotConnected =
              resources.getString(R.string.biometric_device_not_connected);
          Toast toast =
              Toast.makeText(this.fragment.getActivity(), biometricDeviceNotConnected,
                  Toast.LENGTH_SHORT);
          toast.show();
          // isScannerReady is set to true only in this not-connected branch.
          this.fragment.isScannerReady = true;
        }
      }
      // The next pass is scheduled 5000 ms later, also when no vendor is stored.
      this.fragment.handler.postDelayed(this.fragment.scanRunnable, 5000);
    } catch (Exception exception) {
      AppLogger.errorWithThrowable(exception);
      this.fragment.errorReporter.logException(exception);
      AppLogger.errorWithThrowable(exception);
    }
  }
}
