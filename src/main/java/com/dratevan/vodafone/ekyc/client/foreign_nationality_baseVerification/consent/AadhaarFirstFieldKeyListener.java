/*
 * Handles backspace on the first number panel: when panelOneSecondPart is empty, focus moves back
 * to panelOneFirstPart, which gets the focus drawable, and the two later boxes turn grey.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFirstFieldKeyListener implements
View.OnKeyListener {
    /**
     * The background given to the box that receives focus. The screen passes it in through the
     * constructor.
     */
    final GradientDrawable focusDrawable;
    final RetailerConsentForeignFragment screen;

    AadhaarFirstFieldKeyListener(RetailerConsentForeignFragment screen, GradientDrawable focusDrawable) {
       this.screen = screen;
       this.focusDrawable = focusDrawable;
   }

   public boolean onKey(View view, int keyCode, KeyEvent event) {
       // onKey fires for key down and key up, so this can run twice per press.
       if (keyCode == KeyEvent.KEYCODE_DEL && screen.panelOneSecondPart.getText().length() == 0) {
           screen.panelOneFirstPart.requestFocus();
           screen.panelOneSecondPart.setBackgroundResource(R.color.aadhar_grey);
           screen.panelOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
           screen.panelOneFirstPart.setBackgroundDrawable(focusDrawable);
       }
       // Returning false leaves the key unconsumed, so the field still applies its own delete
       // handling.
       return false;
   }
}
