/*
 * On delete in an empty third VID field, focus and the highlight move back to the second field,
 * and the third and fourth fields get the plain grey background.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ThirdFieldBackKeyListener implements View.OnKeyListener{
    final PostpaidRetailerVerificationFragment fragment;
    final GradientDrawable focusBackground;
    ThirdFieldBackKeyListener(PostpaidRetailerVerificationFragment fragment,GradientDrawable focusBackground) {
        this.fragment = fragment;
        this.focusBackground = focusBackground;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Unlike the fourth-field listener, this checks neither the key action nor a running scan,
        // so it handles both press and release of delete.
        if(keyCode == KeyEvent.KEYCODE_DEL){

            if(fragment.vidThirdPart.getText().length()==0) {
                fragment.vidSecondPart.requestFocus();
                fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidSecondPart.setBackgroundDrawable(focusBackground);
            }}
        // Returning false leaves the key to the field's default handling.
        return false;
    }
}
