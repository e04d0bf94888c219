/*
 * Key listener for the confirmation Aadhaar fields. When backspace is pressed in the empty second
 * field, focus goes back to the first field and the stroked highlight drawable moves there.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarLastPartBackspaceListener implements View.OnKeyListener
{
    final RetailerVerificationFragment2 fragment;
    final GradientDrawable drawable;
    
    AadhaarLastPartBackspaceListener(RetailerVerificationFragment2 fragment, GradientDrawable drawable)
    {
        this.fragment = fragment;
        this.drawable = drawable;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // The key action is not checked, so this runs on both the down and the up event of one
        // press. Returning false leaves the key to its normal handling.
        if (keyCode == KeyEvent.KEYCODE_DEL && fragment.confirmAadharSecond.getText().length() == 0)
        {
            fragment.confirmAadharFirst.requestFocus();
            fragment.confirmAadharSecond.setBackgroundResource(R.color.aadhar_grey);
            fragment.confirmAadharThird.setBackgroundResource(R.color.aadhar_grey);
            fragment.confirmAadharFirst.setBackgroundDrawable(drawable);
        }
        return false;
    }
}
