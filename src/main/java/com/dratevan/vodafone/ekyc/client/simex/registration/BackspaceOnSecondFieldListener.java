/*
 * Handles the delete key for the Aadhaar fields. Any delete stops a running scan. When the third
 * field is already empty, focus and the highlight move back to the second field.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceOnSecondFieldListener implements View.OnKeyListener
{

    final SubscriberVerificationFragment fragment;
    private final GradientDrawable focusDrawable;

    BackspaceOnSecondFieldListener(SubscriberVerificationFragment fragment, GradientDrawable focusDrawable)
    {
        super();
        this.fragment = fragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // OnKeyListener also sees key-up, so this runs twice per press. Any
        // delete stops a running scan because the number is no longer complete.
        if(keyCode == KeyEvent.KEYCODE_DEL)
        {
            if(fragment.scanInProgress)
                fragment.stopScanning();
            // The third field is tested, so focus moves back only after its last character is
            // gone.
            if(fragment.aadhaarThirdPart.getText().length() == 0)
            {
                fragment.aadhaarSecondPart.requestFocus();
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
                fragment.aadhaarSecondPart.setBackgroundDrawable(focusDrawable);
            }
        }
        // Returning false lets the field still process the key, so the character is deleted as
        // usual.
        return false;
    }
}
