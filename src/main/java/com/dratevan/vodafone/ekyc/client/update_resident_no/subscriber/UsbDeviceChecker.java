/*
 * Checks for a connected biometric scanner for SubscriberAuthenticationFragment. It refreshes the
 * fragment's operatorName from secure preferences and calls checkDeviceStatus when a USB device is
 * attached and the stored usbConnect flag is "true". Otherwise it shows the plug-in prompt and a
 * toast. It then reposts the fragment's scanTask on the fragment's handler, so the checks recur
 * until that task is removed.
 */
package com.dratevan.vodafone.ekyc.client.update_resident_no.subscriber;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class UsbDeviceChecker implements Runnable
{
  final SubscriberAuthenticationFragment fragment;

  UsbDeviceChecker(SubscriberAuthenticationFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void run()
  {
    this.fragment.operatorName = SecurePreferenceHelper.getSecureString(this.fragment.getActivity(), "vendorName");
    String strUsbStatus = SecurePreferenceHelper.getSecureString(this.fragment.getActivity(), "usbConnect");
    // With no stored vendor name, both the device check and the prompt are skipped, but the repost
    // below still happens.
    if (this.fragment.operatorName != null) {
      if ((!((UsbManager)this.fragment.getActivity().getSystemService(Context.USB_SERVICE)).getDeviceList().isEmpty()) && (strUsbStatus != null) && (strUsbStatus.equals("true"))) {
        this.fragment.checkDeviceStatus();
      }
      else {
        this.fragment.deviceStateText.setText(this.fragment.getResources().getString(R.string.plug_in_the_device));
        this.fragment.scanFingerImage.setBackgroundResource(R.drawable.plug_in);
        Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.biometric_device_not_connected), Toast.LENGTH_SHORT).show();
      }
    }
    // Schedule the next device check in five seconds
    this.fragment.handler.postDelayed(this.fragment.scanTask, 5000L);
  }
}
