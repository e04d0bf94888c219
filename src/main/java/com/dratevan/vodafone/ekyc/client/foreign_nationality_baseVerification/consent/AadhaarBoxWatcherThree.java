/*
 * Closes panel one once its third box is full. At four characters that box turns grey, the first
 * box of panel two takes the highlight drawable and focus, and the soft keyboard is hidden. Unlike
 * the other two box watchers, all of this happens in afterTextChanged.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dratevan.vodafone.ekyc.client.R;

class AadhaarBoxWatcherThree implements TextWatcher {

    final RetailerConsentForeignFragment fragment;

    final GradientDrawable background;

    AadhaarBoxWatcherThree(RetailerConsentForeignFragment fragment, GradientDrawable background) {
        this.fragment = fragment;
        this.background = background;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (fragment.panelOneThirdPart.getText().length() == 4) {
            fragment.panelOneThirdPart.setBackgroundResource(R.color.aadhar_grey);
            fragment.panelTwoFirstPart.setBackgroundDrawable(background);
            fragment.panelTwoFirstPart.requestFocus();
            // The focused view is read after requestFocus, so the keyboard is hidden from
            // whichever view now has focus. With no focused view the keyboard is left as it is.
            View view = fragment.getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
