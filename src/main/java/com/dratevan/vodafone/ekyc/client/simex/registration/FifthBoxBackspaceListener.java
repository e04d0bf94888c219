/*
 * On delete while vidThirdPart is empty, moves focus back to vidSecondPart, greys vidThirdPart and
 * vidFourthPart, and gives vidSecondPart the fragment's border drawable.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class FifthBoxBackspaceListener implements View.OnKeyListener {

    final SimexRegistrationFragment fragment;

    FifthBoxBackspaceListener(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.vidThirdPart.getText().length() == 0) {
            fragment.vidSecondPart.requestFocus();
            fragment.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundDrawable(fragment.borderDrawable);
        }
        // Returning false leaves the key unconsumed, so the field still handles the delete itself.
        return false;
    }
}
