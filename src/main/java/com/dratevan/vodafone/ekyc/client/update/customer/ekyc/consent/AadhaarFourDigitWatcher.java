/*
 * Text watcher for Aadhaar entry on RetailerVerificationFragment2. Once the fragment's first
 * Aadhaar field holds four characters, focus jumps to the second field and the highlight moves
 * with it.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarFourDigitWatcher implements TextWatcher
{
    final RetailerVerificationFragment2 fragment;

    AadhaarFourDigitWatcher(RetailerVerificationFragment2 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // This checks the length of the fragment's first field, not the edited text s, so it
        // decides the same way whichever field the watcher is attached to.
        if (fragment.aadharFirstPart.getText().length() == 4) fragment.aadharSecondPart.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        if (fragment.aadharFirstPart.getText().length() == 4)
        {
            // The second field gets a new grey fill with a 2-pixel stroke to mark it as current,
            // while the first goes back to a plain grey background.
            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setColor(fragment.getResources().getColor(R.color.aadhar_grey));
            gdDefault.setStroke(2, fragment.getResources().getColor(R.color.edittext_stroke));
            fragment.aadharFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadharSecondPart.setBackgroundDrawable(gdDefault);
        }
    }
}
