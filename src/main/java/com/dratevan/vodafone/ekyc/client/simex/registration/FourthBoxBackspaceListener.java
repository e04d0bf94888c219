/*
 * On delete while vidSecondPart is empty, moves focus back to vidFirstPart, which gets the border
 * highlight, while vidSecondPart and vidThirdPart turn grey.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FourthBoxBackspaceListener implements View.OnKeyListener {

    final SimexRegistrationFragment fragment;

    FourthBoxBackspaceListener(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.vidSecondPart.getText().length() == 0) {
            fragment.vidFirstPart.requestFocus();
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);

            fragment.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidFirstPart.setBackgroundDrawable(fragment.borderDrawable);
        }
        // Not consuming the key lets the field process the delete as well.
        return false;
    }
}
