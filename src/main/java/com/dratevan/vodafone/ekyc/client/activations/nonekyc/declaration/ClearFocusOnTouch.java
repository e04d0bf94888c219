/*
 * Touch listener that removes focus from the consent fragment's OTP field on any touch of its
 * view.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.MotionEvent;
import android.view.View;

class ClearFocusOnTouch implements View.OnTouchListener {

    final RetailerConsentNonEkycFragment owner;

    ClearFocusOnTouch(RetailerConsentNonEkycFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (RetailerConsentNonEkycFragment.otpField.hasFocus()) {
            RetailerConsentNonEkycFragment.otpField.clearFocus();
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }

}
