/*
 * Touch listener that takes focus away from the shared static OTP field whenever the attached view
 * is touched.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.view.MotionEvent;
import android.view.View;

class ClearFocusOnTouch implements View.OnTouchListener {

    final NonEkycOtpFragment2 owner;

    ClearFocusOnTouch(NonEkycOtpFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(NonEkycOtpFragment2.otpEditText.hasFocus()) {
            NonEkycOtpFragment2.otpEditText.clearFocus();
        }
        // Returning false leaves the touch unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
