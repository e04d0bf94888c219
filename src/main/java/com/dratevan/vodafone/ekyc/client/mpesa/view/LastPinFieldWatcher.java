/*
 * Completes Aadhaar entry on the third box. Once it holds four characters, the box turns grey, the
 * submit button gets an active style and a fingerprint device dialog opens on the activity.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;

class LastPinFieldWatcher implements TextWatcher {
 private final ActivityRefundOnRejection activity;

 LastPinFieldWatcher (ActivityRefundOnRejection activity) {
     this.activity = activity;
 }

 @Override
 public void onTextChanged(CharSequence s, int start, int before, int count) {

 }

 @Override
 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

 }

 @Override
 public void afterTextChanged(Editable s) {

     // The button background is rebuilt on every edit, even when the length check fails and the
     // drawable goes unused. It uses a stroke 2 pixels wide in the button stroke colour.
     GradientDrawable activatedButtonBackground = new GradientDrawable();
     activatedButtonBackground.setColor(activity.getResources().getColor(R.color.submit_btn_color));
     activatedButtonBackground.setStroke(2, activity.getResources().getColor(
             R.color.button_stroke));

     if (activity.aadhaarThirdPart.getText().length() == 4)  {
         activity.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
         activity.submitButton.setBackgroundDrawable(activatedButtonBackground);

         // The new dialog replaces any earlier reference in activity.dialog, so each edit that
         // leaves exactly four characters opens another dialog.
         activity.dialog = new FingerprintDeviceDialog(activity);
         activity.dialog.show();
     }
 }
}
