/*
 * Drives the middle step of typing the three-part Aadhaar number. After each change, once the
 * second field holds 4 characters, focus and the shared highlight move to the third field. Once
 * the third field holds 4 characters it is greyed and the next button is restyled. Unlike the
 * completion watcher, it never starts a scan.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class AadharPartWatcher implements TextWatcher
{

    final SubscriberVerificationFragment fragment;
    /**
     * Highlight drawable for the focused field, supplied by the caller; it moves the highlight by
     * setting this one instance as the background of the next field.
     */
    private final GradientDrawable focusDrawable;

    AadharPartWatcher(SubscriberVerificationFragment fragment, GradientDrawable focusDrawable)
    {
        super();
        this.fragment = fragment;
        this.focusDrawable = focusDrawable;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The button style is built on every edit but applied only when the third field is full.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fragment.getResources().getColor(R.color.submit_btn_color));
        gd.setStroke(2, fragment.getResources().getColor(R.color.button_stroke));
        if(fragment.aadhaarThirdPart.getText().length() == 4)
        {
            fragment.aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.nextButton.setBackgroundDrawable(gd);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // This tests the second field, not the edited text s, so it acts on the fragment's state
        // whichever field this watcher is attached to.
        if(fragment.aadhaarSecondPart.getText().length() == 4)
        {
            fragment.aadhaarThirdPart.requestFocus();
            fragment.aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.aadhaarThirdPart.setBackgroundDrawable(focusDrawable);
        }
    }
}
