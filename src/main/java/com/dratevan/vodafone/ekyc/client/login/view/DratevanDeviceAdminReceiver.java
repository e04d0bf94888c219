/*
 * Receives device-administrator events for the app and shows a short toast for disabling and for
 * each password change, failure and success. When the user asks to deactivate it,
 * onDisableRequested returns the warning text the system shows before confirming.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class DratevanDeviceAdminReceiver extends DeviceAdminReceiver {

   /**
    * Uses the context passed in with each event, since a receiver has no window of its own.
    */
   void showToast(Context context, CharSequence msg) {
      Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
   }

   @Override
   public CharSequence onDisableRequested(Context context, Intent intent) {
      return "Deactivating this app as a device administrator removes the ability of the app to control the device.";
   }

   @Override
   public void onDisabled(Context context, Intent intent) {
      showToast(context, "eKYC Device Admin: disabled");
   }

   @Override
   public void onPasswordChanged(Context context, Intent intent) {
      showToast(context, "eKYC Device Admin: pw changed");
   }

   @Override
   public void onPasswordFailed(Context context, Intent intent) {
      showToast(context, "eKYC Device Admin: pw failed");
   }

   @Override
   public void onPasswordSucceeded(Context context, Intent intent) {
      showToast(context, "eKYC Device Admin: pw succeeded");
   }
}
