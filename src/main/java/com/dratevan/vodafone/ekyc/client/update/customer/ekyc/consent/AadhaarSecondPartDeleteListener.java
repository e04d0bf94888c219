/*
 * Key listener for reAadharSecond. Delete on an already empty reAadharSecond sends focus back to
 * reAadharFirst, greys the second and third segments, and gives the first the caller's highlight
 * drawable.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarSecondPartDeleteListener implements View.OnKeyListener {

    final RetailerVerificationFragment2 fragment;

    final GradientDrawable drawable;

    AadhaarSecondPartDeleteListener(RetailerVerificationFragment2 fragment, GradientDrawable drawable) {
        this.fragment = fragment;
        this.drawable = drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so this can run on both the press and the release of one
        // Delete.
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.reAadharSecond.getText().length() == 0) {
            fragment.reAadharFirst.requestFocus();
            fragment.reAadharSecond.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadharThird.setBackgroundResource(R.color.aadhar_grey);
            fragment.reAadharFirst.setBackgroundDrawable(drawable);
        }
        // Not consuming the key lets reAadharSecond still process Delete normally.
        return false;
    }
}
