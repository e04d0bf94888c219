/*
 * Watches the second group of the VID entry. At four characters, vidSecondPart hands focus and the
 * highlight to vidThirdPart, and every edit makes the form refresh which fields are enabled.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class SecondGroupWatcher implements TextWatcher {
    final RetailerVerificationFragment form;
    final GradientDrawable highlight;

    SecondGroupWatcher(RetailerVerificationFragment form, GradientDrawable highlight) {
        this.form = form;
        this.highlight = highlight;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from vidSecondPart itself, not from s, so only that field's text
        // decides the jump.
        int length = form.vidSecondPart.getText().length();
        if (length == 4) {
            form.vidThirdPart.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including deletions, so field enablement tracks partial entries as
        // well.
        form.updateFieldsEnabled();
        int length = form.vidSecondPart.getText().length();
        // At exactly four characters, the second part turns grey and the third gets the highlight
        // drawable; shorter text leaves the backgrounds as they are.
        if (length == 4) {
            form.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
            form.vidThirdPart.setBackgroundDrawable(highlight);
        }
    }
}
