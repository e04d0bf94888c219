/*
 * Moves input from the first four-digit Aadhaar box to the second. Once the first box holds
 * exactly four characters, focus jumps to the second box, the first box turns grey and the second
 * gets the supplied highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstPinFieldWatcher implements TextWatcher {

 private final GradientDrawable background;
 private final ActivityRefundOnRejection activity;

 FirstPinFieldWatcher (ActivityRefundOnRejection activity, GradientDrawable background) {
     this.activity = activity;
     this.background = background;
 }

 @Override
 public void onTextChanged(CharSequence s, int start, int before, int count) {
     // The check reads the field itself rather than s, and only a length of exactly four moves
     // focus.
     if (activity.aadhaarFirstPart.getText().length() == 4)  {
         activity.aadhaarSecondPart.requestFocus();
     }
 }

 @Override
 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

 }

 @Override
 public void afterTextChanged(Editable s) {
     // Backgrounds are set only on reaching four characters. They are not restored here when a
     // deletion drops the length below four.
     if (activity.aadhaarFirstPart.getText().length() == 4)  {
         activity.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
         activity.aadhaarSecondPart.setBackgroundDrawable(background);
     }
 }
}
