/*
 * Handles the delete key when the third part of the split ID entry is empty. It moves focus back
 * to the second part, greys the third and fourth parts and highlights the second.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdFieldBackspaceListener implements View.OnKeyListener {
    final ForeignCustomerEkycFragment fragment;
    final GradientDrawable focusedBackground;

    ThirdFieldBackspaceListener(ForeignCustomerEkycFragment fragment, GradientDrawable focusedBackground) {
        this.fragment = fragment;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // A delete in a third part that still holds text does nothing here.
        if ((keyCode==KeyEvent.KEYCODE_DEL)&&(fragment.vidThirdPart.getText().length()==0)){
            fragment.vidSecondPart.requestFocus();
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundDrawable(focusedBackground);
        }
        // Returning false keeps the event unconsumed, so the normal delete still applies.
        return false;
    }
}
