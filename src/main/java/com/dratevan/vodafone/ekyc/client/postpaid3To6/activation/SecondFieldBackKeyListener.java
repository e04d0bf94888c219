/*
 * On delete in an empty second VID field, focus and the highlight move back to the first field,
 * and the second and third fields get the plain grey background.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondFieldBackKeyListener implements View.OnKeyListener {
    final PostpaidRetailerVerificationFragment fragment;
    final GradientDrawable focusBackground;
    SecondFieldBackKeyListener(PostpaidRetailerVerificationFragment fragment,GradientDrawable focusBackground) {
        this.fragment = fragment;
        this.focusBackground = focusBackground;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL){
            // Only an already empty field moves focus, so the delete that removes the last
            // character keeps focus here and the next delete moves it.
            if(fragment.vidSecondPart.getText().length()==0) {
               fragment.vidFirstPart.requestFocus();
                fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
               fragment.vidFirstPart.setBackgroundDrawable(focusBackground);
            }}
        // Returning false lets the field handle the delete itself.
        return false;
    }
}
