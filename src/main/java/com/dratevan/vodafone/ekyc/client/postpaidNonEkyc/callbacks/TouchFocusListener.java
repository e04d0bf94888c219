package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener that clears the focus of the SIM number field
 * without consuming the touch event.
 */
class TouchFocusListener implements View.OnTouchListener {

    /**
     * The fragment is read on every touch, so the SIM field must already exist on it when a touch
     * arrives.
     */
    final RetailerConsentFragment fragment;

    TouchFocusListener(RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning false leaves the touch unconsumed, so the touched view still gets it after the SIM
     * field loses focus.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText simNumberField = fragment.otpEditText;
        if (simNumberField.hasFocus()) {
            simNumberField.clearFocus();
        }
        return false;
    }
}
