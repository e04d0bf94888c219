/*
 * Advances the second panel from panelTwoFirstPart to panelTwoSecondPart when the first box holds
 * four characters. Focus moves in onTextChanged, and afterTextChanged greys the filled box and
 * highlights the next one with the focus drawable.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarMiddleFieldWatcher implements TextWatcher
 {
     final GradientDrawable focusDrawable;
     final RetailerConsentForeignFragment screen;

     AadhaarMiddleFieldWatcher(RetailerConsentForeignFragment screen, GradientDrawable focusDrawable) {
         this.screen = screen;
         this.focusDrawable = focusDrawable;
     }

     public void afterTextChanged(Editable s) {
         // The code reads the box's current text, not the Editable argument. Typing the fourth
         // digit makes the length 4 and runs the swap; a third digit leaves the styling unchanged.
         if (screen.panelTwoFirstPart.getText().length() == 4) {
        	 screen.panelTwoFirstPart.setBackgroundResource(R.color.aadhar_grey);
        	 screen.panelTwoSecondPart.setBackgroundDrawable(focusDrawable);
         }
     }

     public void beforeTextChanged(CharSequence s, int start, int count, int after) {
     }

     public void onTextChanged(CharSequence s, int start, int before, int count) {
         // Requesting focus here sends the following keystrokes to panelTwoSecondPart.
         if (screen.panelTwoFirstPart.getText().length() == 4) {
        	 screen.panelTwoSecondPart.requestFocus();
             return;
         } else {
             return;
         }
     }
 }
