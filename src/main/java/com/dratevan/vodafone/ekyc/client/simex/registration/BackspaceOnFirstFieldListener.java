/*
 * Handles the delete key so that, once the second Aadhaar field is empty, focus and the highlight
 * go back to the first field and the other two fields are greyed.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class BackspaceOnFirstFieldListener implements View.OnKeyListener
{

    final SubscriberVerificationFragment fragment;
    private final GradientDrawable focusDrawable;

    BackspaceOnFirstFieldListener(SubscriberVerificationFragment fragment, GradientDrawable focusDrawable)
    {
        super();
        this.fragment = fragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // With the second part empty, focus and highlight return to the first
        // part. This also runs on key-up.
        if(keyCode == KeyEvent.KEYCODE_DEL && fragment.aadhaarSecondPart.getText().length() == 0)
        {
            fragment.aadhaarFirstPart.requestFocus();
            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarFirstPart.setBackgroundDrawable(focusDrawable);
        }
        // Returning false leaves the key event unconsumed, so the EditText still performs its own
        // deletion.
        return false;
    }
}
