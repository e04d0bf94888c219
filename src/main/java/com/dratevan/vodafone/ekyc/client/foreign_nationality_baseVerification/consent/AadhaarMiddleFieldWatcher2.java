/*
 * The same four-character advance, one step further along the second panel. A full
 * panelTwoSecondPart sends focus to panelTwoThirdPart, greys the filled box and gives the next box
 * the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarMiddleFieldWatcher2 implements TextWatcher {
    final GradientDrawable focusDrawable;
    final RetailerConsentForeignFragment screen;

    AadhaarMiddleFieldWatcher2(RetailerConsentForeignFragment screen, GradientDrawable focusDrawable) {
       this.screen = screen;
       this.focusDrawable = focusDrawable;
   }

   public void afterTextChanged(Editable s) {
       // Only a length of exactly 4 triggers this. After a delete below 4, the box keeps its
       // current background until another handler restyles it.
       if (screen.panelTwoSecondPart.getText().length() == 4) {
           screen.panelTwoSecondPart.setBackgroundResource(R.color.aadhar_grey);
           screen.panelTwoThirdPart.setBackgroundDrawable(focusDrawable);
       }
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
       // Focus moves while the change is in progress, and the background swap follows in
       // afterTextChanged.
       if (screen.panelTwoSecondPart.getText().length() == 4) {
           screen.panelTwoThirdPart.requestFocus();
           return;
       } else {
           return;
       }
   }
}
