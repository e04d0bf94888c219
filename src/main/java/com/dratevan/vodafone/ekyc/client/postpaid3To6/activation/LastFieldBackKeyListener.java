/*
 * Handles the delete key on the fourth VID field. Any running scan is stopped. When the field is
 * already empty, focus and the highlight move back to the third field.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class LastFieldBackKeyListener implements View.OnKeyListener{
    final PostpaidRetailerVerificationFragment fragment;
    final GradientDrawable focusBackground;
    LastFieldBackKeyListener(PostpaidRetailerVerificationFragment fragment,GradientDrawable focusBackground) {
        this.fragment = fragment;
        this.focusBackground = focusBackground;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The key action is not checked, so this runs for both press and release; stopScan is
        // guarded by scanning, so the second event stops nothing more.
        if(keyCode == KeyEvent.KEYCODE_DEL){
            if(fragment.scanning){
                fragment.stopScan();
            }
            if(fragment.vidFourthPart.getText().length() ==0) {
                fragment.vidThirdPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundDrawable(focusBackground);

            }}
        // Returning false leaves the key to the field, so delete still removes a character when
        // there is one.
        return false;
    }
}
