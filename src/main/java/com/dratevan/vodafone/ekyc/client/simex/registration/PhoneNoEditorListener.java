/*
 * Moves the user from the phone field into the first SIM box when the keyboard's Next action
 * fires, and outlines that box with the shared drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PhoneNoEditorListener implements TextView.OnEditorActionListener {

    final NumberSelectionFragment nsf;
    final GradientDrawable gd;

    PhoneNoEditorListener(NumberSelectionFragment nsf, GradientDrawable gradientDrawable) {

        this.nsf = nsf;
        this.gd = gradientDrawable;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                nsf.firstPartField.performClick();
                nsf.firstPartField.setCursorVisible(true);

                nsf.firstPartField.requestFocus();

                // The outline is set after requestFocus, so the fragment's focus handler, which
                // flattens every SIM box, does not wipe it.
                nsf.firstPartField.setBackgroundDrawable(gd);

                // Returning true consumes Next, so the keyboard does not also move focus by
                // itself. Other actions return false and keep their default handling.
                return true;
            default:
                return false;
        }
    }

}
