/*
 * Moves entry forward from aadhaarFirstPart to aadhaarSecondPart once the first box holds four
 * characters. onTextChanged moves the focus, and afterTextChanged then greys the filled box and
 * applies the focus drawable to the next one.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstFieldWatcher implements TextWatcher {
    final GradientDrawable focusDrawable;
    final RetailerConsentForeignFragment screen;

    AadhaarFirstFieldWatcher(RetailerConsentForeignFragment screen, GradientDrawable focusDrawable) {
       this.screen = screen;
       this.focusDrawable = focusDrawable;
   }

   public void afterTextChanged(Editable s) {
       // The test is for exactly 4, not at least 4. For example, deleting from 4 characters down
       // to 3 triggers nothing here, and the grey background stays.
       if (screen.aadhaarFirstPart.getText().length() == 4) {
           screen.aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
           screen.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
       }
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   /**
    * Focus moves during the change, before afterTextChanged swaps the backgrounds.
    */
   public void onTextChanged(CharSequence s, int start, int before, int count) {
       if (screen.aadhaarFirstPart.getText().length() == 4) {
           screen.aadhaarSecondPart.requestFocus();
           return;
       } else {
           return;
       }
   }
}
