/*
 * Handles the delete key for the fourth part of a split ID entry on the host fragment. It stops
 * any running scan poll and, once the fourth part is empty, moves focus and the highlight back to
 * the third part.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceFocusKeyListener implements View.OnKeyListener {
    final ForeignCustomerEkycFragment fragment;
    final GradientDrawable focusedBackground;

    BackspaceFocusKeyListener(ForeignCustomerEkycFragment fragment, GradientDrawable focusedBackground) {
        this.fragment = fragment;
        this.focusedBackground = focusedBackground;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_DEL){
            // Every delete press stops polling while the fragment reports a scan in progress,
            // whether or not the field is empty.
            if(fragment.scanning)
                fragment.stopPolling();
            if(fragment.vidFourthPart.getText().length()==0){
                fragment.vidThirdPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundDrawable(focusedBackground);

            }
        }
        // Returning false leaves the event unconsumed, so the field's own delete handling still
        // runs.
        return false;
    }
}
