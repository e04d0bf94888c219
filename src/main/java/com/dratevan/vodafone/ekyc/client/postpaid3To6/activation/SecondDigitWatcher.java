/*
 * Moves focus on the subscriber screen: when the first VID box reaches four characters, focus
 * jumps to the second box and the highlight drawable moves there. Every edit also asks the
 * fragment to refresh which inputs are enabled.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondDigitWatcher implements TextWatcher {
    final SubscriberVerificationFragment fragment;
    final GradientDrawable drawable;

    SecondDigitWatcher(SubscriberVerificationFragment subscriberVerificationFragmentValue, GradientDrawable drawableValue){
        this.fragment = subscriberVerificationFragmentValue;
        this.drawable = drawableValue;
    }
    @Override
    public void onTextChanged (final CharSequence s, final int start, final int before, final int count) {
        // Length is read from vidFirstPart, not from s. Exactly four characters triggers the jump;
        // an empty box or a shorter value leaves focus where it is.
        if (fragment.vidFirstPart.getText().length() == 4) {
            //Move to next
            fragment.vidSecondPart.requestFocus();
        }
    }

    @Override
    public void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged (final Editable s) {
        // updateInputEnabled runs on every edit, deletions included, and before the highlight
        // changes.
        fragment.updateInputEnabled();
        // The first box turns grey and the second takes the shared drawable, so only the box that
        // now has focus shows the highlight.
        if (fragment.vidFirstPart.getText().length() == 4) {
            fragment.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.vidSecondPart.setBackgroundDrawable(drawable);
        }
    }
}
