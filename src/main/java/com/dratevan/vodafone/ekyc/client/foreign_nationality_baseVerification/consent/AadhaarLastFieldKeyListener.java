/*
 * Backspace handling for the last box of the second panel, the panel that ConfirmAadhaarWatcher
 * compares with the first. It adds the styling step: panelTwoSecondPart receives the focus
 * drawable and the emptied box turns grey.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * A backspace (KEYCODE_DEL) in an empty panelTwoThirdPart returns focus to panelTwoSecondPart.
 * onKey fires on both down and up.
 */
class AadhaarLastFieldKeyListener implements
View.OnKeyListener {
    final GradientDrawable focusDrawable;
    final RetailerConsentForeignFragment screen;

    AadhaarLastFieldKeyListener(RetailerConsentForeignFragment screen, GradientDrawable focusDrawable) {
    	this.screen = screen;
       this.focusDrawable = focusDrawable;
   }

   public boolean onKey(View view, int keyCode, KeyEvent event) {
       // The code reads panelTwoThirdPart directly instead of the view passed in, so it behaves
       // the same whichever view it is registered on.
       if (keyCode == KeyEvent.KEYCODE_DEL && screen.panelTwoThirdPart.getText().length() == 0) {
    	   screen.panelTwoSecondPart.requestFocus();
    	   screen.panelTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
    	   screen.panelTwoThirdPart.setBackgroundResource(R.color.aadhar_grey);
    	   screen.panelTwoSecondPart.setBackgroundDrawable(focusDrawable);
       }
       // The key is not consumed, so the field's own delete handling still runs after the focus
       // change.
       return false;
   }
}
