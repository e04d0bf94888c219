/*
 * On delete with the third confirm-Aadhaar field of RetailerVerificationFragment2 empty, moves
 * focus to the second field, greys the third and highlights the second with the drawable supplied
 * by the owner.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

import com.dratevan.vodafone.ekyc.client.R;

class PinFourthFieldBackspaceListener implements OnKeyListener {

    final RetailerVerificationFragment2 owner;
    final GradientDrawable drawable;

    PinFourthFieldBackspaceListener(RetailerVerificationFragment2 owner, GradientDrawable drawable) {

        this.owner = owner;
        this.drawable = drawable;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.confirmAadharThird.getText().length() == 0) {
                owner.confirmAadharSecond.requestFocus();
                owner.confirmAadharThird.setBackgroundResource(R.color.aadhar_grey);
                owner.confirmAadharThird.setBackgroundResource(R.color.aadhar_grey);
                owner.confirmAadharSecond.setBackgroundDrawable(drawable);
            }
        }
        // Returning false leaves the key event unconsumed, so the field handles the delete as
        // usual.
        return false;
    }
}
