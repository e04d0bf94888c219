/*
 * TextWatcher on the first number field: once that field holds exactly 4 characters, focus moves
 * to the second field and the highlighted border moves from the first field to the second.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

class FirstSegmentWatcher implements TextWatcher {

    final BiometricRegistrationFragment registrationFragment;
    /**
     * The same bordered drawable that setupViews builds; it is handed on to the second field.
     */
    final GradientDrawable borderDrawable;
    FirstSegmentWatcher(BiometricRegistrationFragment biometricRegistrationFragment, GradientDrawable borderDrawable){
        this.registrationFragment = biometricRegistrationFragment;
        this.borderDrawable = borderDrawable;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {

        // Checks the field's full text, not the change arguments. Example: "123" plus one
        // character gives length 4, so focus moves; a fifth character gives 5 and nothing happens.
        if (this.registrationFragment.aadhaarPart1Field.getText().length() == 4) {
            this.registrationFragment.aadhaarPart2Field.requestFocus();
        }
    }

    /**
     * Required by TextWatcher; nothing is done before a change.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {


        // The first field gets a plain grey background and the second the bordered one, so the
        // border follows the focus that onTextChanged just moved.
        if (this.registrationFragment.aadhaarPart1Field.getText().length() == 4) {
            this.registrationFragment.aadhaarPart1Field
                    .setBackgroundResource(R.color.aadhar_grey);
            this.registrationFragment.aadhaarPart2Field.setBackgroundDrawable(borderDrawable);
        }
    }
}
