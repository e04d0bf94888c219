/*
 * On delete in an empty aadhaarSecondPart, focus returns to aadhaarFirstPart, which gets the
 * fragment's border drawable, while aadhaarSecondPart and aadhaarThirdPart turn grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class SecondBoxBackspaceListener implements View.OnKeyListener {

    final SimexRegistrationFragment fragment;

    SecondBoxBackspaceListener(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.aadhaarSecondPart.getText().length() == 0) {
            fragment.aadhaarFirstPart.requestFocus();
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);

            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarFirstPart.setBackgroundDrawable(fragment.borderDrawable);
        }
        // Returning false lets the field handle the key as well.
        return false;
    }
}
