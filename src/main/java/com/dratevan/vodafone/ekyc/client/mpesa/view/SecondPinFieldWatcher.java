/*
 * Moves input from the second four-digit Aadhaar box to the third. Once the second box holds
 * exactly four characters, focus jumps to the third box, the second box turns grey and the third
 * gets the supplied highlight drawable.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.view;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondPinFieldWatcher implements TextWatcher {
 private final GradientDrawable background;
 private final ActivityRefundOnRejection activity;

 SecondPinFieldWatcher (ActivityRefundOnRejection activity, GradientDrawable background) {
     this.activity = activity;
     this.background = background;
 }

 @Override
 public void onTextChanged(CharSequence s, int start, int before, int count) {
     // The check reads the second box itself rather than s, and only a length of exactly four
     // moves focus on.
     if (activity.aadhaarSecondPart.getText().length() == 4)  {
         activity.aadhaarThirdPart.requestFocus();
     }
 }

 @Override
 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

 }

 @Override
 public void afterTextChanged(Editable s) {
     // Backgrounds change only on reaching four characters. A later deletion below four leaves
     // them as they are.
     if (activity.aadhaarSecondPart.getText().length() == 4)  {
         activity.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
         activity.aadhaarThirdPart.setBackgroundDrawable(background);
     }
 }
}
